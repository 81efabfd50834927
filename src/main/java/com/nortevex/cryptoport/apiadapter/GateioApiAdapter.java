/*
 * Builds a signed balance request from form data and reads available plus locked amounts into
 * Coins. loadBalanceData puts a sign field into the form map and then computes a second digest
 * over the whole form, including that field. Both parsing and validation depend on the reply's
 * result flag.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.GateioApiService;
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

public class GateioApiAdapter extends ExchangeAdapter{

    protected String gateioBalancesUrl ="https://api.gate.io/api2/1/private/balances";

    public GateioApiAdapter(Context context, String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String responseMsg, Context context){
        RealmList<Coin> coinlst = new RealmList<Coin>();

        try{
            JSONObject responseJson = new JSONObject(responseMsg);
            // A false result returns null. A missing result throws and gives null too.
            if(responseJson.getBoolean("result") == false) return null;

            JSONObject availableObj = responseJson.getJSONObject("available");
            JSONObject lockedObj;
            // locked is optional; without it only the available amounts are counted.
            if(responseJson.has("locked"))
                lockedObj = responseJson.getJSONObject("locked");
            else
                lockedObj=null;

            Iterator<String> keys= availableObj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                String symbol = key.toUpperCase();
                Double total = availableObj.getDouble(key);
                // Locked amounts are added only for keys present in both objects; for example,
                // available 3 and locked 1 give 4. A coin that appears only under locked is never
                // read, because the loop iterates over the available keys.
                if(lockedObj!=null && lockedObj.has(key))  total +=lockedObj.getDouble(key);
                if (total > 0) {
                    coinlst.add(upsertCoin(symbol, total, (double) 0 , (double) 0, wallet.getId(), Wallet.EXCHANGE_GATEIO));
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

        String nonce = System.currentTimeMillis() + "";

        Map<String, String> data = new HashMap<String, String>();
        data.put("api_key", apiKey);

        // Utils.buildMysignV1 runs over a map that holds only api_key at this point.
        String sign = Utils.buildMysignV1(data, apiSecret);
        // sign must be in the map before createLinkString runs, so that the next digest covers
        // both fields.
        data.put("sign", sign);

        String formParams = Utils.createLinkString(data);
        // Digest over the form string, keyed by the secret, sent alongside the key.
        String hashedKey = Utils.hmacDigest(formParams, apiSecret);

        GateioApiService apiService = retrofit.create(GateioApiService.class);
        // The data map is passed as the request parameters, together with the key and the digest.
        Call<ResponseBody> call = apiService.getBalance(gateioBalancesUrl, apiKey, hashedKey, data);
        Log.i("gate url", gateioBalancesUrl);

        return call;
    }

    @Override
    public void validateApiKey(String response, OnApiKeyValidateResultListener listener){
        try {
            JSONObject responseJson = new JSONObject(response);
            // result true means valid; false, a missing key or unparsable text reports false with
            // the raw response.
            if (responseJson.getBoolean("result")){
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
