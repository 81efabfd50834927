/*
 * Reads balances from an exchange whose replies report success as the integer 1. loadBalanceData
 * signs the form string of nonce and method and returns the call unsent. The reply text is handled
 * by validateApiKey for a verdict or by getCoinsFromJsonResult, which reads the coins found under
 * "return" and "funds".
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.YobitApiService;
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

public class LiquiApiAdapter extends ExchangeAdapter {
    protected String baseUrl = "https://api.liqui.io/";

    public LiquiApiAdapter(Context context, String apiKey, String apiSecret){
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> result = new RealmList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            int isSuccess = jsonObject.getInt("success");
            // Any value other than 1 means failure and yields null; a missing field throws and
            // also yields null.
            if(isSuccess != 1) {
                result = null;
            }else{
                JSONObject jsonResult = jsonObject.getJSONObject("return").getJSONObject("funds");

                Iterator<String> iter = jsonResult.keys();

                // "funds" maps each symbol to its amount; only positive amounts become coins, with
                // the symbol upper-cased.
                while (iter.hasNext()) {
                    String key = iter.next();
                    String coinSymbol = key.toUpperCase();

                    Double coinBalance = jsonResult.getDouble(key);

                    if(coinBalance > 0) {
                        result.add(upsertCoin(coinSymbol, coinBalance, 0., 0., wallet.getId(), Wallet.EXCHANGE_LIQUI));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        // Whole seconds, so 1500000000123 ms gives "1500000000", and two calls in the same second
        // share a nonce.
        String nonce = "" + System.currentTimeMillis() / 1000;

        String url = baseUrl + "getInfo";

        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("method", "getInfo");

        // The signed text lists nonce before method. Its hex-encoded HMAC-SHA512 under the secret
        // is the signature, and the same nonce and method are passed to the service.
        String message = "nonce=" + nonce + "&method=getInfo";

        Retrofit apiRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        String sig = Utils.bytesToHex(Utils.hmacSha512(message, apiSecret));

        YobitApiService service = apiRetrofit.create(YobitApiService.class);

        return service.getBalance(apiKey, sig, nonce, "getInfo");
    }

    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            int isSuccess = jsonObject.getInt("success");
            if(isSuccess == 1) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.OnApiKeyValidateResult(false, jsonStr);
    }
}
