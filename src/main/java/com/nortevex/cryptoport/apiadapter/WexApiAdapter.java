/*
 * Fetches and reads WEX balances as one ExchangeAdapter. loadBalanceData signs a getInfo request:
 * the same nonce and method map is turned into a message string, hashed with the secret, and then
 * sent together with the key and the signature. Both validateApiKey and getCoinsFromJsonResult
 * rely on the reply's "success" flag equalling 1. The second then reads the lowercase currency
 * keys under return.funds and upserts one Coin per positive amount.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.WexNZApiService;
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

public class WexApiAdapter extends ExchangeAdapter {

    protected String apiUrl = "https://wex.nz/tapi/";
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    public WexApiAdapter(Context context, String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    /**
     * Funds sit under return.funds, keyed by lowercase currency, with a numeric amount.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context) {
        RealmList<Coin> coins = new RealmList<>();
        try {
            JSONObject result = new JSONObject(jsonStr);
            // Null is returned when success has some value other than 1, or when the reply does
            // not parse, e.g. lacks "success".
            if (result.getInt("success") == 1) {

                JSONObject funds = result.getJSONObject("return").getJSONObject("funds");
                Iterator<String> itr = funds.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    // Symbols are upper-cased so "btc" is stored as "BTC", matching the other
                    // adapters.
                    String currency = key.toUpperCase();
                    Double total = funds.getDouble(key);
                    // Currencies at 0 are skipped, so the list holds only what the account has.
                    if (total > 0) {
                        coins.add(upsertCoin(currency, total, Double.valueOf(0), Double.valueOf(0), wallet.getId(), Wallet.EXCHANGE_WEX));
                    }
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;

    }


    /**
     * The same claims map is both turned into the signed message and passed to the service, so
     * what is signed and what is sent come from one source.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The nonce is whole seconds, e.g. 1234567 ms becomes "1234". Calls made within the same
        // second therefore share a nonce.
        String nonce = System.currentTimeMillis() / 1000 + "";
        Call<ResponseBody> call;
        Map<String, String> claims = new HashMap<>();
        claims.put("nonce", nonce);
        claims.put("method", "getInfo");
        Log.i("wex params", claims.toString());
        String message = Utils.createLinkString(claims);
        Log.i("wex message", message);
        // The signature is computed by Utils.hmacDigest over the linked string with the secret as
        // key.
        String token = Utils.hmacDigest(message, apiSecret);
        call = retrofit.create(WexNZApiService.class).getBalance(apiUrl, apiKey, token, claims);

        Log.i("wex url", String.valueOf(call.request().url()));
        return call;
    }


    /**
     * A reply counts as valid only if it parses and "success" is 1. A missing "success" key throws
     * and falls through to false with the raw text.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {
        try {
            JSONObject result = new JSONObject(jsonStr);
            if (result.getInt("success") == 1) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, jsonStr);
    }

}
