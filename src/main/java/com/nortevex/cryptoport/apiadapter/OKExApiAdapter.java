/*
 * Reads balances from an exchange that reports success in a boolean "result" field.
 * loadBalanceData signs a parameter map that holds only the API key, adds the signature to that
 * map and builds the call on the Retrofit instance passed in. The reply text is handled by
 * validateApiKey for a verdict or by getCoinsFromJsonResult, which sums free and frozen funds for
 * each coin.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.OKExApiService;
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

public class OKExApiAdapter extends ExchangeAdapter {

    protected String userInfoUrl = "https://www.okex.com/api/v1/userinfo.do";

    public OKExApiAdapter(Context context, String apiKey, String apiSecret){
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> result = new RealmList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean isSuccess = jsonObject.getBoolean("result");
            if(!isSuccess) {
                result = null;
            }else{
                // Both "free" and "freezed" must exist under "info" and "funds"; if either is
                // missing, the parse throws and the method yields null.
                JSONObject jsonAvailable = jsonObject.getJSONObject("info").getJSONObject("funds").getJSONObject("free");
                JSONObject jsonBlocked = jsonObject.getJSONObject("info").getJSONObject("funds").getJSONObject("freezed");

                // Iteration follows "free", so a coin listed only under "freezed" is not counted.
                Iterator<String> iter = jsonAvailable.keys();

                while (iter.hasNext()) {
                    String key = iter.next();
                    String coinSymbol = key.toUpperCase();

                    Double coinBalance = jsonAvailable.getDouble(key);

                    // Frozen funds are added when present, so free 1.2 plus frozen 0.3 gives 1.5.
                    if(jsonBlocked.has(key))
                        coinBalance += jsonBlocked.getDouble(key);

                    if(coinBalance > 0) {
                        result.add(upsertCoin(coinSymbol, coinBalance, 0., 0., wallet.getId(), Wallet.EXCHANGE_OKEX));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){

        Map<String, String> params = new HashMap<>();
        params.put("api_key", apiKey);

        // The signature is computed over the map holding api_key alone and only then put into it,
        // so it never covers itself; the map then carries both fields.
        params.put("sign", Utils.buildMysignV1(params, apiSecret));

        Call<ResponseBody> call = null;
        OKExApiService service = retrofit.create(OKExApiService.class);
        call = service.getBalance(userInfoUrl, params);
        // call.request() builds the request without sending it, so the URL can be logged before
        // the caller runs the call.
        Log.i("okex url", call.request().url().toString());

        return call;
    }

    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            boolean isSuccess = jsonObject.getBoolean("result");
            if (isSuccess) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.OnApiKeyValidateResult(false, jsonStr);
    }
}
