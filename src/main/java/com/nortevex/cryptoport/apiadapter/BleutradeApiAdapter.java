/*
 * Connects the app to one exchange's account API through ExchangeAdapter's balance flow.
 * loadBalanceData builds a signed GET for the balances. validateApiKey then checks the reply's
 * success flag, and getCoinsFromJsonResult turns its result array into Coin records stored through
 * upsertCoin.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.BleutradeApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BleutradeApiAdapter extends ExchangeAdapter {

    protected String bleutradeBalanceUrl = "https://bleutrade.com/api/v2/account/getbalances";

    public BleutradeApiAdapter(Context context, String key, String secret) {
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }

    /**
     * Returns null when success is false or the JSON is malformed, and otherwise one Coin per
     * currency whose Balance is positive. A currency with Balance 0 is left out entirely.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String rawJson, Context context) {

        RealmList<Coin> coins = new RealmList<>();

        try {
            JSONObject json = new JSONObject(rawJson);

            boolean success = json.getBoolean("success");
            if (!success) {
                coins = null;
            } else {
                JSONArray resultArray = json.getJSONArray("result");

                int length = resultArray.length();

                for (int i = 0; i < length; i++) {
                    JSONObject obj = resultArray.getJSONObject(i);

                    String Currency = obj.getString("Currency");
                    Double balance = obj.getDouble("Balance");
                    if (balance > 0) {
                        coins.add(upsertCoin(Currency, balance, 0.0, 0.0, wallet.getId(), Wallet.EXCHANGE_BLEUTRADE));
                    }}}}

        catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The nonce here is in whole seconds, not milliseconds, because the current time is
        // divided by 1000.
        String nonce = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> post_data = new HashMap<>();
        post_data.put("nonce", nonce);

        String url = bleutradeBalanceUrl + "?apikey=" + apiKey + "&nonce=" + nonce;

        // The signature is the HMAC-SHA512 of the complete URL keyed with the secret, converted to
        // hex and forced to lowercase.
        String sign = Utils.byteArrayToHexString(Utils.hmacSha512(url, apiSecret)).toLowerCase();

        return retrofit.create(BleutradeApiService.class).getBalance(url, sign);
    }

    /**
     * Valid only when the reply parses and its success flag is true. Otherwise the raw reply
     * becomes the error message.
     */
    @Override
    public void validateApiKey(String result, OnApiKeyValidateResultListener listener) {
        // check response
        boolean success = false;
        try {
            JSONObject input = new JSONObject(result);
            // check success
            success = input.getBoolean("success");
        } catch (JSONException e) { e.printStackTrace(); }

        if(success) {
            listener.OnApiKeyValidateResult(true, "");
        } else {
            listener.OnApiKeyValidateResult(false, result);
        }
    }

}
