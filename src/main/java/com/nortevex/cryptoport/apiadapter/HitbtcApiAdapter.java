/*
 * Signs a balance path that carries the nonce and key as query parameters, and reads cash plus
 * reserved amounts into Coins. The digest covers only the path and query, not the host, and is
 * sent alongside the full URL. Both parsing and validation require a nonempty balance array.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.HitbtcApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class HitbtcApiAdapter extends ExchangeAdapter{

    protected String hitbtcApiUrl ="https://api.hitbtc.com";

    public HitbtcApiAdapter(Context context, String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String responseMsg, Context context){
        RealmList<Coin> coinlst = new RealmList<Coin>();

        try{
            JSONObject responseJson = new JSONObject(responseMsg);
            // An empty balance array returns null. A missing balance throws and gives null too.
            if(responseJson.getJSONArray("balance").length() <= 0) return null;

            JSONArray rawArray = responseJson.getJSONArray("balance");

            int i = 0;
            int size = rawArray.length();

            for(i=0; i < size; i++){
                JSONObject coindata = rawArray.getJSONObject(i);
                // The currency code is used as sent and, unlike in the other adapters, is not
                // uppercased.
                String symbol = coindata.getString("currency_code");
                // For example, cash 2 plus reserved 0.5 gives 2.5.
                Double total = coindata.getDouble("cash") + coindata.getDouble("reserved");
                if (total > 0) {
                    coinlst.add(upsertCoin(symbol, total, (double) 0 , (double) 0, wallet.getId(), Wallet.EXCHANGE_HITBTC));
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
        // The parameter order and values are part of the signed text, so the requested URL must
        // end in exactly this string.
        String path =  "/api/1/trading/balance?nonce=" + nonce + "&apikey=" + apiKey;
        String fullpath = hitbtcApiUrl + path;

        // Utils.hmacDigest is keyed by the secret and computed over the path only.
        String hashedKey = Utils.hmacDigest(path, apiSecret);
        HitbtcApiService apiService = retrofit.create(HitbtcApiService.class);
        return apiService.getBalance( fullpath, hashedKey);
    }

    @Override
    public void validateApiKey(String response, OnApiKeyValidateResultListener listener){
        try {
            JSONObject responseJson = new JSONObject(response);
            // An empty balance array reports false, as does a missing one.
            if (responseJson.getJSONArray("balance").length() > 0){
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
