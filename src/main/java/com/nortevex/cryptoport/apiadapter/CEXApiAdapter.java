/*
 * Connects the app to one exchange's balance API through ExchangeAdapter. loadBalanceData signs a
 * request with a nonce, the account username and the key. Success is judged by whether the reply
 * contains a "username" field, both in validateApiKey and in getCoinsFromJsonResult.
 * getCoinsFromJsonResult then reads each currency as a three-letter key holding an object.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.CEXApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CEXApiAdapter extends ExchangeAdapter {

    protected String cexApiBaseUrl = "https://cex.io/api/";
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    public CEXApiAdapter(Context context, String key, String secret) {
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }

    /**
     * Returns null when "username" is missing or parsing fails, otherwise one Coin per qualifying
     * currency with a positive total.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String rawJson, Context context) {

        RealmList<Coin> coins = new RealmList<>();

        try {
            JSONObject json = new JSONObject(rawJson);
            // check success
            if (!json.has("username")) {
                coins = null;
            } else {
                // check going good result, pick coins information from full response
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();

                    // must be 3 letters having child which is JSONObject
                    if (key.length() == 3 && json.get(key) instanceof JSONObject) {
                        JSONObject obj = null;
                        String Currency = key.toUpperCase();
                        obj = json.getJSONObject(key);
                        // The holding counts free and reserved funds: available 1.5 plus orders
                        // 0.5 stores 2.0.
                        double total = obj.getDouble("available");
                        total += obj.getDouble("orders");
                        if (total > 0) {
                            coins.add(upsertCoin(Currency, total, 0.0, 0.0, wallet.getId(), Wallet.EXCHANGE_CEX));
                        }
                    }
                }
            }
        } catch (JSONException e) { e.printStackTrace(); coins = null; }
        return coins;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The passphrase field holds the account username that goes into the signed message.
        String userName = this.passphrase;
        String nonce = "" + System.currentTimeMillis();

        // The signed message is nonce, then username, then key, concatenated. Its HMAC-SHA256
        // under the secret is uppercased.
        String sign = nonce + userName + apiKey;
        sign = Utils.hmacDigest(sign, apiSecret, "HmacSHA256").toUpperCase();

        // A separate Retrofit instance with this exchange's base URL is built, so the retrofit
        // argument is not used.
        Retrofit r = new Retrofit.Builder()
                .baseUrl(cexApiBaseUrl)
                .build();

        return r.create(CEXApiService.class).getBalance(apiKey, sign, nonce);
    }

    @Override
    public void validateApiKey(String result, OnApiKeyValidateResultListener listener) {
        // check response
        try {
            JSONObject json = new JSONObject(result);
            // check success
            if(json.has("username")) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) { e.printStackTrace(); }

        listener.OnApiKeyValidateResult(false, result);
    }

}
