/*
 * Builds a signed getInfo request for one exchange and reads its balance reply into coin records.
 * loadBalanceData signs a nonce-and-method body with HMAC-SHA512 as hex. It then passes key,
 * signature, nonce and method to a Retrofit service built on its own base URL. The reply text goes
 * to getCoinsFromJsonResult or validateApiKey, both of which require success equal to 1.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.BitcoinIndonesiaApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BitcoinIndonesiaApiAdapter extends ExchangeAdapter {


    public BitcoinIndonesiaApiAdapter(Context context, String apiKey, String apiSec) {
        this.apiKey = apiKey;
        this.apiSecret = apiSec;
        this.context = context;
    }

    protected String baseUrl = "https://vip.bitcoin.co.id/";

    /**
     * A success value other than 1 returns null. Otherwise only positive amounts are upserted,
     * with upper-cased currency names and zero BTC and local values.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet w, String result, Context c) {
        RealmList<Coin> totalCoins = new RealmList<>();

        try {
            JSONObject jObject = new JSONObject(result);
            Integer succ = jObject.getInt("success");
            if (succ != 1) {
                totalCoins = null;
            } else {

                // Balances sit under return.balance as plain numbers. A non-numeric value throws,
                // which ends the loop and returns null.
                JSONObject balance = jObject.getJSONObject("return").getJSONObject("balance");

                Iterator<String> keys = balance.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String currencyName = key.toUpperCase();
                    Double amountCoin = balance.getDouble(key);
                    if (amountCoin > 0)
                        totalCoins.add(upsertCoin(currencyName, amountCoin, 0.0, 0.0, w.getId(), Wallet.EXCHANGE_BITCOININDONESIA));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            totalCoins = null;
        }
        return totalCoins;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit r) {
        // Create URL
        String url = baseUrl + "getInfo";

        // Whole seconds since the epoch. The same string appears in the signed body and as a
        // separate argument, so the two always agree.
        String timestamp = System.currentTimeMillis() / 1000 + "";

        Map<String, String> params = new HashMap<String, String>();
        params.put("nonce", timestamp);
        params.put("method", "getInfo");

        /** Sign the post data */
        String bodyString = "nonce=" + timestamp + "&method=getInfo";
        Retrofit newRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        final String signature = Utils.bytesToHex(Utils.hmacSha512(bodyString, apiSecret));


        return newRetrofit.create(BitcoinIndonesiaApiService.class).getBalance(apiKey, signature, timestamp, "getInfo");
    }

    /**
     * Only a success value of 1 reports valid. Any other value, a missing field or unparseable
     * text reports failure with the raw response.
     */
    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener lis) {
        try {
            JSONObject jObject = new JSONObject(result);
            Integer succ = jObject.getInt("success");
            if (succ == 1) {
                lis.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lis.OnApiKeyValidateResult(false, result);
    }

}
