/*
 * Builds an HMAC-SHA512 signed balance request and reads free plus reserved amounts from the reply
 * into Coins. The signed text is only "nonce=" followed by the nonce, so getBalance must be passed
 * that same nonce string. Validation succeeds when the reply contains a balances key.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.ExmoApiservice;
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

public class ExmoApiAdapter extends ExchangeAdapter {

    protected String exmoApiUrl ="https://api.exmo.com/v1/";

    public ExmoApiAdapter(Context context, String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String responseMsg, Context context){
        RealmList<Coin> coinlst = new RealmList<Coin>();

        try{
            JSONObject responseJson = new JSONObject(responseMsg);
            // A reply without balances returns null rather than an empty list.
            if(responseJson.has("balances") == false) return null;

            JSONObject balancesObj = responseJson.getJSONObject("balances");
            // reserved must be present and hold every key in balances. Otherwise getDouble throws
            // and null is returned.
            JSONObject reservedObj = responseJson.getJSONObject("reserved");

            Iterator<String> keys= balancesObj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // The uppercased key becomes both the Coin title and the upsert lookup symbol.
                String symbol = key.toUpperCase();
                Double total = balancesObj.getDouble(key);
                // The total is the free amount plus the reserved amount; for example, 1.5 free and
                // 0.5 reserved give 2.0.
                total += reservedObj.getDouble(key);
                if (total > 0) {
                    coinlst.add(upsertCoin(symbol, total, (double) 0 , (double) 0, wallet.getId(), Wallet.EXCHANGE_EXMO));
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
            coinlst = null;
        }
        return coinlst;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        // The nonce is in whole seconds, unlike the millisecond nonces of the other adapters.
        String nonce = System.currentTimeMillis() /1000 + "";

        String url = exmoApiUrl + "getInfo";

        Map<String, String> data = new HashMap<String, String>();
        data.put("nonce", nonce);

        String hashedMessage = "nonce=" + nonce;

        Retrofit makeupRetro= new Retrofit.Builder().baseUrl(exmoApiUrl).build();
        // Lowercase-or-uppercase hex per Utils.bytesToHex of the HMAC-SHA512 over the form text,
        // keyed by the secret.
        String sign = Utils.bytesToHex(Utils.hmacSha512(hashedMessage, apiSecret));

        ExmoApiservice apiService = makeupRetro.create(ExmoApiservice.class);

        return apiService.getBalance(apiKey, sign , nonce);

    }

    @Override
    public void validateApiKey(String response, OnApiKeyValidateResultListener listener){
        try {
            JSONObject responseJson = new JSONObject(response);
            // Any JSON object that has a balances key counts as valid; anything else reports false
            // with the raw response.
            if (responseJson.has("balances")){
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, response);
    }
}
