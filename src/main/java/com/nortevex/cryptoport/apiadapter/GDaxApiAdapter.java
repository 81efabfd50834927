/*
 * Signs a GET for the accounts path using a timestamp, the Base64-decoded secret and the
 * passphrase, and reads a JSON array of accounts into Coins. The signed text is the timestamp,
 * method, request path and empty body joined together, hashed with Utils.base64sha256. Validation
 * accepts any reply that parses as a JSON array.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Base64;

import com.nortevex.cryptoport.apiservice.GDaxApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.net.URL;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class GDaxApiAdapter extends ExchangeAdapter {

    protected String gdaxApiUrl ="https://api.gdax.com";

    public GDaxApiAdapter(Context context, String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String responseMsg, Context context){
        RealmList<Coin> coinlst = new RealmList<Coin>();

        try{
            // The reply must be a top-level JSON array. An object reply throws, and null is
            // returned.
            JSONArray rawArray = new JSONArray(responseMsg);
            int i = 0;
            int size = rawArray.length();

            for(i=0; i < size; i++) {
                JSONObject coindata = rawArray.getJSONObject(i);
                // The currency code is uppercased before it becomes the Coin symbol.
                String symbol = coindata.getString("currency").toUpperCase();
                Double total = coindata.getDouble("balance");
                if (total > 0) {
                    coinlst.add(upsertCoin(symbol, total,  (double)0, (double)0, wallet.getId(), Wallet.EXCHANGE_GDAX));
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
        // The timestamp is in seconds, and the same string is both signed and sent.
        String timestamp = (System.currentTimeMillis() /1000) + "";
        String method = "GET";
        String accountsUrl = "/accounts";
        String path = gdaxApiUrl + accountsUrl;
        String bodyStr = "";
        String signature="";

        try {
            URL pathUrl = new URL(path);
            // Only the path part of the URL is signed, which here is "/accounts".
            String uriPath = pathUrl.getPath();

            // With the empty body, a timestamp of 1000 gives "1000GET/accounts".
            String preHash = timestamp + method + uriPath+ bodyStr;
            signature = Utils.base64sha256(preHash, Base64.decode(apiSecret, Base64.NO_WRAP));

        }
        catch (Exception e){
            // On failure the signature stays empty and the request is still built.
            e.printStackTrace();
        }

        // Uses the caller's Retrofit and passes the full URL to the service along with the header
        // values.
        GDaxApiService apiService = retrofit.create(GDaxApiService.class);
        // passphrase is null unless setPassphrase was called before this method.
        return apiService.getBalance(path, apiKey, signature, timestamp, passphrase);
    }

    @Override
    public void validateApiKey(String response, OnApiKeyValidateResultListener listener){
        try {
            // Any array counts as valid, even an empty one.
            new JSONArray(response);
            listener.OnApiKeyValidateResult(true, "");
            return;
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, response);
    }
}
