/*
 * Signs and sends a balance query for one exchange and reads its balance reply into coin records.
 * loadBalanceData passes the method and moment fields as a map and signs the same text with
 * HMAC-SHA512, rendered as hex. The response text is then handed to getCoinsFromJsonResult or to
 * validateApiKey, both of which require a success value of 1.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.BitbayApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BitbayApiAdapter extends ExchangeAdapter {
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    public BitbayApiAdapter(Context context, String apiKey, String apiSec) {
        this.apiKey = apiKey;
        this.apiSecret = apiSec;
        this.context = context;
    }

    protected String baseUrl = "https://bitbay.net/API/Trading/tradingApi.php";

    /**
     * Each object under balances is keyed by a currency code, which is upper-cased here. Its
     * amount is available plus locked, so available 0.2 and locked 0.05 give 0.25. Non-object
     * entries are skipped, and only positive amounts are upserted, with zero BTC and local values.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet w, String result, Context c) {
        RealmList<Coin> totalCoins = new RealmList<>();

        try {
            JSONObject jObject = new JSONObject(result);
            // Success must be the integer 1. If "success" is missing or malformed, parsing throws
            // and null is returned.
            Integer succ = jObject.getInt("success");
            if (succ != 1) {
                totalCoins = null;
            } else {
                JSONObject balance = jObject.getJSONObject("balances");

                Iterator<String> keys = balance.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (balance.get(key) instanceof JSONObject) {
                        String currencyName = key.toUpperCase();
                        JSONObject jsonObject_i = balance.getJSONObject(key);
                        Double amountCoin = jsonObject_i.getDouble("available") + jsonObject_i.getDouble("locked");
                        if (amountCoin > 0)
                            totalCoins.add(upsertCoin(currencyName, amountCoin, 0.0, 0.0, w.getId(), Wallet.EXCHANGE_BITBAY));
                    }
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
        // Whole seconds since the epoch, since the integer division drops the milliseconds.
        String timeForPost = System.currentTimeMillis() / 1000 + "";

        // The values here must match the signed body string below, because the signature covers
        // that literal text; a LinkedHashMap sends them in this order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("method", "info");
        params.put("moment", timeForPost);

        /** Sign the post data */
        String bodyString = "method=info&moment=" + timeForPost;
        Log.i("bitbay query", bodyString);

        // The hex form of the HMAC-SHA512 digest of the body is what the service receives as the
        // signature.
        String hashString = Utils.bytesToHex(Utils.hmacSha512(bodyString, apiSecret));

        return r.create(BitbayApiService.class).getBalance(baseUrl, apiKey, hashString, params);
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
