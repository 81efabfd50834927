/*
 * Fetches and reads Poloniex account balances as one ExchangeAdapter, using the apiKey, apiSecret
 * and context fields that the constructor fills. loadBalanceData builds a signed
 * returnCompleteBalances call. The body that call returns goes to validateApiKey, which reports
 * whether the key worked, or to getCoinsFromJsonResult, which turns each funded currency into a
 * Coin tied to the wallet.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.PoloniexApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PoloniexApiAdapter extends ExchangeAdapter{

    protected String baseUrl = "https://poloniex.com/";

    public PoloniexApiAdapter(Context mContext, String apiKey, String apiSecret) {
        this.apiKey =apiKey;
        this.apiSecret=apiSecret;
        this.context = mContext;
    }

    /**
     * Expects one top-level key per currency, each holding "available" and "onOrders". Returns
     * null if any entry fails to parse, so one malformed currency discards the whole list.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> coins = new RealmList<>();
        try {
            JSONObject result = new JSONObject(jsonStr);
            Iterator<String> itr = result.keys();
            while(itr.hasNext()){
                String cointName = itr.next();
                JSONObject coinInfo = result.getJSONObject(cointName);
                // Funds locked in open orders still count as held. For example, available 1.5 plus
                // onOrders 0.5 gives 2.0. A currency that sums to 0 is skipped.
                Double total = coinInfo.getDouble("available") + coinInfo.getDouble("onOrders");
                if(total > 0) {
                    coins.add(upsertCoin(cointName,total , Double.valueOf(0), Double.valueOf(0), wallet.getId(), Wallet.EXCHANGE_POLONIEX));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;
    }


    /**
     * Signs the form body with an HMAC-SHA512 of the secret, hex-encoded, then passes the key,
     * signature, nonce and command to PoloniexApiService.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        // Milliseconds times 1000 gives a microsecond-scale nonce, so 1000 ms becomes "1000000".
        String nonce = System.currentTimeMillis() * 1000 +  "";
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("command","returnCompleteBalances");
        String paramStr = "";
        try {

            paramStr = Utils.httpBuildQuery(params);
            paramStr = URLEncoder.encode(params.toString(), "UTF-8");
            // the signed message is the plain form body
            paramStr ="nonce=" + nonce + "&command=returnCompleteBalances";

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The call is built on a new Retrofit bound to baseUrl, not on the instance passed in.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        String encryptedMessage = Utils.bytesToHex(Utils.hmacSha512(paramStr, apiSecret));

        return retrofit.create(PoloniexApiService.class)
                .getBalance(apiKey, encryptedMessage, nonce, "returnCompleteBalances");

    }


    /**
     * Any non-empty JSON object without an "error" key counts as success. Anything else, including
     * text that does not parse, sends false with the raw response to the listener.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener){
        RealmList<Coin> coins = new RealmList<>();
        try {
            JSONObject result = new JSONObject(jsonStr);
            Iterator<String> itr = result.keys();
            if(result.length()  > 0 && !result.has("error")){
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, jsonStr);
    }

}
