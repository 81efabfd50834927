/*
 * Fetches and reads QuadrigaCX balances as one ExchangeAdapter, keeping the key and secret given
 * to the constructor. loadBalanceData signs the nonce, the inherited passphrase and the key, then
 * sends them as parameters to the balance URL. The returned JSON is checked by validateApiKey, or
 * turned into Coins by getCoinsFromJsonResult. Both methods treat a "btc_balance" key as the mark
 * of a real balance reply.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.QuadrigaCXApiService;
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

public class QuadrigaCXApiAdapter extends ExchangeAdapter {

    protected String balanceUrl = "https://api.quadrigacx.com/v2/balance/";

    public QuadrigaCXApiAdapter(Context mContext, String apiKey, String apiSecret) {
        this.apiKey =apiKey;
        this.apiSecret=apiSecret;
        this.context = mContext;
    }

    /**
     * Returns null when "btc_balance" is absent. A parse error partway through returns the coins
     * collected so far rather than null.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> coins = new RealmList<>();
        try {
            JSONObject result = new JSONObject(jsonStr);
            if(!result.has("btc_balance")) return null;
            Iterator<String> itr = result.keys();
            while(itr.hasNext()){
                String cointName = itr.next();
                // keys look like "<coin>_balance"
                if(cointName.split("_").length > 1) {
                    // Keys such as "btc_available" fail this test and are ignored. "eth_balance"
                    // passes and yields symbol "ETH".
                    if (cointName.split("_")[1].equals("balance")) {
                        String coinSymbol = cointName.split("_")[0].toUpperCase();
                        Double total = result.getDouble(cointName);
                        // Zero balances are left out, so only held coins are upserted.
                        if (total > 0) {
                            coins.add(upsertCoin(coinSymbol, total, Double.valueOf(0), Double.valueOf(0), wallet.getId(), Wallet.EXCHANGE_QUADRIGA_CX));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coins;
    }


    /**
     * Uses the Retrofit passed in, with a full URL and a parameter map, rather than a fixed base
     * URL.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        // The nonce is in plain milliseconds, unlike the microsecond value other adapters use.
        String nonce = System.currentTimeMillis() +  "";
        Map<String, String> params = new HashMap<>();
        Call<ResponseBody> call;
        params.put("nonce", nonce);
        params.put("key", apiKey);

        // The signed text joins nonce, passphrase and key with no separator, so the passphrase
        // must already be set on the adapter.
        String message = nonce + passphrase + apiKey;
        String encryptedMessage = Utils.hmacSHA256Lower(message, apiSecret);
        params.put("signature", encryptedMessage);
        call = retrofit.create(QuadrigaCXApiService.class)
                .getBalance(balanceUrl, params);

        Log.i("quadrigacx url", String.valueOf(call.request().url()));
        return call;
    }


    /**
     * Valid only when the reply parses as an object containing "btc_balance". Otherwise the
     * listener gets false with the raw text.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener){
        try {
            JSONObject result = new JSONObject(jsonStr);
            if(result.has("btc_balance")){
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, jsonStr);
    }

}
