/*
 * Reads balances from an exchange whose replies hold them under "response_data" and "balance".
 * loadBalanceData signs the API path with nonce and method and returns the call unsent. The reply
 * text is handled by validateApiKey, which only checks that "response_data" exists, or by
 * getCoinsFromJsonResult, which reads each coin's "total".
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.MercadoApiService;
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

public class MercadoBitcoinApiAdapter extends ExchangeAdapter {
    protected String baseUrl = "https://www.mercadobitcoin.net";

    public MercadoBitcoinApiAdapter(Context context, String apiKey, String apiSecret){
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context) {
        RealmList<Coin> result = new RealmList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // A reply without "response_data", such as an error object, yields null.
            if (!jsonObject.has("response_data")) {
                result = null;
            }else{
                jsonObject = jsonObject.getJSONObject("response_data").getJSONObject("balance");

                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Every entry under "balance" must be an object with "total". Otherwise a
                    // JSONException ends the loop and null is returned.
                    JSONObject entry = jsonObject.getJSONObject(key);
                    String coinSymbol = key.toUpperCase();

                    // Only positive totals become coins, keyed by the upper-cased currency key.
                    Double coinBalance = entry.getDouble("total");

                    if (coinBalance > 0) {
                        result.add(upsertCoin(coinSymbol, coinBalance, 0., 0., wallet.getId(), Wallet.EXCHANGE_MERCADO));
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
        // Milliseconds are divided by 1000: 1500000000123 gives "1500000000".
        String nonce = "" + System.currentTimeMillis() / 1000;

        String url = baseUrl + "get_account_info";

        Map<String, String> params = new HashMap<>();
        params.put("tapi_nonce", nonce);
        params.put("tapi_method", "get_account_info");

        // The signed text is the API path and query with nonce before method, such as
        // "/tapi/v3/?tapi_nonce=1500000000&tapi_method=get_account_info". Its hex HMAC-SHA512
        // under the secret is sent together with the same nonce and method.
        String message = "/tapi/v3/?tapi_nonce=" + nonce + "&tapi_method=get_account_info";

        Retrofit apiRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        String sig = Utils.bytesToHex(Utils.hmacSha512(message, apiSecret));

        MercadoApiService service = apiRetrofit.create(MercadoApiService.class);

        return service.getBalance(apiKey, sig, nonce, "get_account_info");
    }

    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Presence of "response_data" is the only test and its contents are not checked;
            // anything else, non-JSON included, is reported invalid with the raw text.
            if(jsonObject.has("response_data")) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.OnApiKeyValidateResult(false, jsonStr);
    }
}
