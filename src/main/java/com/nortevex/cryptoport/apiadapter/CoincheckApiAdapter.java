/*
 * Connects the app to one exchange's balance API through ExchangeAdapter. loadBalanceData signs
 * the balance URL with a millisecond nonce. The JSON it returns has a success flag, which
 * validateApiKey checks, plus one top-level field per currency, which getCoinsFromJsonResult turns
 * into Coin records through upsertCoin.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.widget.Toast;

import com.nortevex.cryptoport.apiservice.CoincheckApiService;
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

public class CoincheckApiAdapter extends ExchangeAdapter {

    protected String coincheckBaseUrl = "https://coincheck.com";
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    public CoincheckApiAdapter(Context context, String key, String secret) {
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }

    /**
     * Returns null when success is false or any value fails to parse, otherwise one Coin per
     * three-letter key with a positive balance.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String rawJson, Context context) {

        RealmList<Coin> coins = new RealmList<>();

        try {
            JSONObject json = new JSONObject(rawJson);
            // check success
            boolean success = json.getBoolean("success");
            if (!success) {
                // The raw reply is shown to the user in a short toast before returning null.
                Toast.makeText(context, rawJson, Toast.LENGTH_SHORT).show();
                coins = null;
            } else {
                // check full response result, pick coins information from full response
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // must be 3 letters
                    if (key.length() == 3) {
                        String Currency = key.toUpperCase();
                        // getDouble also accepts numeric strings. A three-letter key whose value
                        // is not a number throws and turns the whole result into null.
                        Double balance = json.getDouble(key);
                        if (balance > 0) {
                            coins.add(upsertCoin(Currency, balance, 0.0, 0.0, wallet.getId(), Wallet.EXCHANGE_COINCHECK));
                        }}}}}

        catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        String nonce = "" + System.currentTimeMillis();

        // The signed message is the nonce followed by the full request URL, with no body.
        String message = nonce + coincheckBaseUrl + "/api/accounts/balance";
        // HMAC-SHA256 of that message keyed with the secret, sent with the key and nonce.
        String sign = Utils.hmacDigest(message, apiSecret, "HmacSHA256");

        // A separate Retrofit instance with this exchange's base URL is built, so the retrofit
        // argument is not used.
        Retrofit r = new Retrofit.Builder()
                .baseUrl(coincheckBaseUrl)
                .build();

        return r.create(CoincheckApiService.class).getBalance(coincheckBaseUrl + "/api/accounts/balance", apiKey, nonce, sign);
    }

    /**
     * Valid only when the reply parses with success true. Otherwise the raw reply becomes the
     * error message.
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
