/*
 * Fetches and reads Yobit balances as one ExchangeAdapter. loadBalanceData signs a getInfo request
 * with an HMAC-SHA512 of a form-style string, using a Retrofit bound to baseUrl. Replies with
 * "success" equal to 1 pass validateApiKey. getCoinsFromJsonResult reads return.funds_incl_orders
 * and turns each positive amount into a Coin for the wallet.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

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

public class YobitApiAdapter extends ExchangeAdapter {

    protected String baseUrl = "https://yobit.net/";

    public YobitApiAdapter(Context mContext, String apiKey, String apiSecret) {
        this.apiKey =apiKey;
        this.apiSecret=apiSecret;
        this.context = mContext;
    }

    /**
     * Reads funds_incl_orders, so amounts tied up in orders are counted. A non-1 success or any
     * parse failure returns null.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> coins = new RealmList<>();
        try {
            JSONObject result = new JSONObject(jsonStr);
            if(result.getInt("success") == 1){

                JSONObject funds = result.getJSONObject("return").getJSONObject("funds_incl_orders");
                Iterator<String> itr = funds.keys();
                while(itr.hasNext()){
                    String key = itr.next();
                    // Lowercase keys such as "doge" are stored upper-cased as "DOGE".
                    String currency = key.toUpperCase();
                    Double total = funds.getDouble(key);
                    // Only positive totals become Coins.
                    if(total > 0) {
                        coins.add(upsertCoin(currency, total, Double.valueOf(0), Double.valueOf(0), wallet.getId(), Wallet.EXCHANGE_YOBIT));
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
     * The nonce is in whole seconds.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        String nonce = System.currentTimeMillis() / 1000 +  "";
        String url = baseUrl + "getInfo";

        Map<String, String> claims = new HashMap<>();
        claims.put("nonce", nonce);
        claims.put("method", "getInfo");
        // The signed string is built from the same nonce value and "getInfo" literal that are
        // passed to getBalance, so the two must stay in step.
        String paramStr = "nonce=" + nonce + "&method=getInfo";
        // The request is built on a new Retrofit bound to baseUrl, not on the instance passed in.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        // The HMAC-SHA512 output is hex-encoded before being sent as the signature.
        String encryptedMessage = Utils.bytesToHex(Utils.hmacSha512(paramStr, apiSecret));
        Call<ResponseBody> call = retrofit.create(YobitApiService.class)
                .getBalance(apiKey, encryptedMessage, nonce, "getInfo");
        Log.i("Livecoin", String.valueOf(call.request().url()));

        return call;
    }

    /**
     * Success requires a parsable object with "success" equal to 1. Any other reply sends false
     * with the raw text to the listener.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener){
        try {
            JSONObject result = new JSONObject(jsonStr);
            if(result.getInt("success") == 1){
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, jsonStr);
    }

}
