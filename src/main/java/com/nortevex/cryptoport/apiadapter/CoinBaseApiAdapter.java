/*
 * Connects the app to one exchange's account API through ExchangeAdapter. loadBalanceData signs a
 * GET of the accounts path with a seconds timestamp. A reply counts as successful when it has a
 * "data" field, in both validateApiKey and getCoinsFromJsonResult. getCoinsFromJsonResult reads
 * each account's nested balance object into a Coin.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.CoinbaseApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CoinBaseApiAdapter extends ExchangeAdapter {

    protected String coinbaseApiBaseUrl = "https://api.coinbase.com";

    public CoinBaseApiAdapter(Context context, String key, String secret) {
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }

    /**
     * Returns null when "data" is missing or any account lacks the expected fields, otherwise one
     * Coin per account with a positive amount.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String rawJson, Context context) {

        RealmList<Coin> coins = new RealmList<>();

        try {
            JSONObject json = new JSONObject(rawJson);
            // check success
            if (!json.has("data")) {
                coins = null;
            } else {
                // check going good result, pick coins information from full response
                JSONArray jsonArray = json.getJSONArray("data");
                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {
                    // Currency and amount sit inside each account's "balance" object, not on the
                    // account itself.
                    JSONObject obj = jsonArray.getJSONObject(i).getJSONObject("balance");

                    String Currency = obj.getString("currency");
                    Double balance = obj.getDouble("amount");
                    if (balance > 0) {
                        coins.add(upsertCoin(Currency, balance, 0.0, 0.0, wallet.getId(), Wallet.EXCHANGE_COINBASE));
                    }}}}

        catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The nonce is a Unix timestamp in seconds.
        String nonce = "" + (System.currentTimeMillis()/1000);
        String message = "";
        String requestPath = "/v2/accounts";
        String url = coinbaseApiBaseUrl + requestPath;

        try {
            // The message is timestamp, method and path with no body, e.g.
            // "1500000000GET/v2/accounts". If the URL were malformed, the message would stay empty
            // and be signed as such.
            message = nonce + "GET" + new URL(url).getPath();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        // HMAC-SHA256 of that message keyed with the secret, as hex, sent together with the key
        // and timestamp.
        String sign = Utils.HMAC_SHA256Hex(apiSecret, message);

        return retrofit.create(CoinbaseApiService.class).getBalance(url, apiKey, sign, nonce, "2017-05-19");
    }

    @Override
    public void validateApiKey(String result, OnApiKeyValidateResultListener listener) {
        // check response
        try {
            JSONObject input = new JSONObject(result);
            // check success
            if(input.has("data")) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) { e.printStackTrace(); }

        listener.OnApiKeyValidateResult(false, result);
    }

}
