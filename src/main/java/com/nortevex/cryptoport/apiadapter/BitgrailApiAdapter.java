/*
 * Reads Bitgrail balances with a signed request and turns the reply into Coin records.
 * loadBalanceData signs a nonce with apiSecret and builds the call. The reply then goes to
 * getCoinsFromJsonResult to become coins, or to validateApiKey. Both accept it only when its
 * "success" field is 1.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.BitgrailApiService;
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

public class BitgrailApiAdapter extends ExchangeAdapter {
    // API Url Start
    protected String balanceUrl = "https://bitgrail.com/api/v1/balances"; // bitgrail.com/api/v1/balances
    // API Url End

    public BitgrailApiAdapter(Context context, String key, String secret) {
        // Keeps the credentials in inherited fields that loadBalanceData signs with.
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }

    //region Override Methods
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String result, Context c) {
        RealmList<Coin> coinList = new RealmList<>();
        try {
            JSONObject json = new JSONObject(result);

            int success = json.getInt("success");
            // Any "success" value other than 1 yields null rather than an empty list; a missing
            // field throws and also yields null.
            if (success != 1) {
                coinList = null;

            } else {
                JSONObject balanceObject = json.getJSONObject("response");
                Iterator<String> keys = balanceObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    // Only three-character keys holding an object are treated as currencies; any
                    // other key in the response is skipped.
                    if (key.length() != 3) continue;
                    if (!(balanceObject.get(key) instanceof JSONObject)) continue;

                    String currency = key.toUpperCase();

                    JSONObject jCoin = balanceObject.getJSONObject(key);

                    // The coin amount is balance plus reserved. For example, 2.0 plus 0.5 gives 2.5.
                    Double amount = jCoin.getDouble("balance");
                    // A coin lacking "balance" or "reserved" throws, which discards the whole list
                    // and returns null.
                    Double reserved = jCoin.getDouble("reserved");

                    amount = amount + reserved;

                    // A total of zero or below makes no coin.
                    if (amount > 0d) {
                        coinList.add(upsertCoin(currency, amount, 0d, 0d,
                                wallet.getId(), Wallet.EXCHANGE_BITGRAIL));
                    }
                }

                return coinList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            coinList = null;
        }

        return coinList;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        String nonce = System.currentTimeMillis() + ""; // current timestamp without any changes.
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);

        Log.i("bitgrail formBody", params.toString());

        // The signature covers the parameter map as rendered by Utils.createLinkString, which here
        // holds only the nonce; the same map is then sent with the call.
        String sign = Utils.hmacDigest(Utils.createLinkString(params), apiSecret);

        BitgrailApiService service = retrofit.create(BitgrailApiService.class);
        Call<ResponseBody> call = service.getBalance(balanceUrl, apiKey, sign, params);

        // call.request() builds the request only to log its URL; nothing is sent until the caller
        // executes or enqueues the call.
        Log.i("bitgrail url", String.valueOf(call.request().url()));

        return call;
    }

    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener listener) {
        try {
            JSONObject json = new JSONObject(result);
            int success = json.getInt("success");
            // Uses the same test as getCoinsFromJsonResult: only "success" equal to 1 counts as
            // valid, and otherwise the raw reply is passed on.
            if (success != 1) {
                listener.OnApiKeyValidateResult(false, result);
            } else {
                listener.OnApiKeyValidateResult(true, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.OnApiKeyValidateResult(false, result);
        }
    }
    //endregion
}
