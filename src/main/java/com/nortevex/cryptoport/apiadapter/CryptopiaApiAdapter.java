/*
 * Builds a signed balance request for one exchange and turns its JSON reply into Coin records,
 * using the base adapter's shared upsert. loadBalanceData hashes the JSON body and signs a message
 * made of the key, the method, the lowercased encoded URL, the nonce and that hash, then returns a
 * Retrofit call that has not been sent yet. getCoinsFromJsonResult and validateApiKey both depend
 * on the reply's Success flag.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Base64;

import com.nortevex.cryptoport.apiservice.CryptopiaApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CryptopiaApiAdapter extends ExchangeAdapter {

    protected String cryptopiaApiUrl ="https://www.cryptopia.co.nz/Api/";

    /**
     * Only stores the credentials and context; the Realm instance comes from the base class field
     * initializer.
     */
    public CryptopiaApiAdapter(Context context, String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        // Millisecond nonce; the same string goes into both the signed message and the header, so
        // the two must not be computed separately.
        String nonce = System.currentTimeMillis() + "";

        Map<String, String> data = new HashMap<String, String>();
        // The body is serialized once and reused for the request below, because the server must
        // receive exactly the bytes that were hashed.
        data.put("Currency", "");

        String httpMethod = "POST";

        String head = "";
        String requestBody = "";
        String requestContentBase64String ="";
        try{
            JSONObject postData = new JSONObject(data);
            requestBody = postData.toString();

            byte[] postbytes = requestBody.getBytes("UTF-8");

            // The MD5 digest of the UTF-8 body, Base64-encoded without line breaks, becomes the
            // last part of the signed message.
            byte[] encodedBytes = Base64.encode(MessageDigest.getInstance("MD5").digest(postbytes), Base64.NO_WRAP);
            System.out.println("encodedBytes " + new String(encodedBytes));

            requestContentBase64String = new String(encodedBytes);

            String uri = cryptopiaApiUrl+ "GetBalance/";
            // The whole URL is percent-encoded and then lowercased, so the escape hex digits end
            // up lowercase as well, for example ":" becomes "%3a".
            String encodedUri = URLEncoder.encode(uri, "UTF-8");
            String message = apiKey + httpMethod + encodedUri.toLowerCase() + nonce + requestContentBase64String;
            // The secret is Base64 text and is decoded to raw bytes before Utils.base64sha256 uses
            // it as the key.
            String signature = Utils.base64sha256(message, Base64.decode(apiSecret, Base64.NO_WRAP));
            // The header joins the key, signature and nonce with colons after the scheme word. If
            // any step above throws, head stays empty and the call is still built.
            head = "amx " + apiKey + ":" + signature + ":" + nonce;

        }
        catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // A fresh Retrofit is built on this adapter's base URL each time the method runs.
        CryptopiaApiService apiService = new Retrofit.Builder().baseUrl(cryptopiaApiUrl).build().create(CryptopiaApiService.class);
        return apiService.getBalance("application/json",  head,
                RequestBody.create(MediaType.parse("text/plain"), requestBody)    );

    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String responseMsg, Context context){
        RealmList<Coin> coinlst = new RealmList<Coin>();

        try{
            JSONObject responseJson = new JSONObject(responseMsg);
            // A false Success flag returns null rather than an empty list; a missing flag throws
            // and also ends in null.
            if(! responseJson.getBoolean("Success") ) return null;

            JSONArray rawArray = responseJson.getJSONArray("Data");

            int i = 0;
            int size = rawArray.length();

            for(i=0; i < size; i++) {
                JSONObject coindata = rawArray.getJSONObject(i);
                String symbol = coindata.getString("Symbol");
                Double total = coindata.getDouble("Total");
                // Zero or negative totals are skipped, so any stored Coin for that symbol keeps
                // its earlier values.
                if (total > 0) {
                    // upsertCoin creates or edits Realm objects, which Realm only allows inside a
                    // write transaction.
                    coinlst.add(upsertCoin(symbol, total, (double) 0 , (double) 0, wallet.getId(), Wallet.EXCHANGE_CRYPTOPIA));
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
            // A parse error drops the coins gathered so far and returns null, although those coins
            // have already been upserted into Realm.
            coinlst = null;
        }
        return coinlst;
    }

    @Override
    public void validateApiKey(String response, OnApiKeyValidateResultListener listener){
        try {
            JSONObject responseJson = new JSONObject(response);
            // Valid only when Success is true; a false flag, a missing flag or unparsable text
            // reports false with the raw response as the message.
            if (responseJson.getBoolean("Success")){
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
