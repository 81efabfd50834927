/*
 * Reads balances from an exchange that answers with a JSON array of per-currency entries.
 * loadBalanceData signs an empty string and builds the call on the Retrofit instance passed in.
 * The reply text is handled by validateApiKey, which accepts any non-empty array, or by
 * getCoinsFromJsonResult, which keeps the entries of type "total".
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.LivecoinApiService;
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

public class LivecoinApiAdapter extends ExchangeAdapter {

    private final static String ALGORITHM_HMACSHA384 = "HmacSHA384";
    protected String paymentApiUrl = "https://api.livecoin.net/payment/";

    public LivecoinApiAdapter(Context context, String apiKey, String apiSecret){
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> result = new RealmList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            // An empty array yields null, and so does a reply that is a JSON object rather than an
            // array, because the parse throws.
            if(jsonArray.length() <= 0) {
                result = null;
            }else{
                int len = jsonArray.length();

                for(int i = 0; i < len; i++) {

                    JSONObject entry = jsonArray.getJSONObject(i);
                    String type = entry.getString("type");

                    // Entries of other types are skipped, so only totals are counted; the currency
                    // code is kept as the exchange sends it and is not upper-cased.
                    if (type.equals("total")) {

                        String coinSymbol = entry.getString("currency");

                        Double coinBalance = entry.getDouble("value");

                        if (coinBalance > 0) {
                            result.add(upsertCoin(coinSymbol, coinBalance, 0., 0., wallet.getId(), Wallet.EXCHANGE_LIVECOIN));
                        }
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
        String nonce = "" + System.currentTimeMillis();

        String url = paymentApiUrl + "balances";

        // The signature is HMAC-SHA256 of the empty string keyed with the secret, in the
        // upper-case form that the helper returns.
        String sig = Utils.hmacSHA256Uppercase("", apiSecret);

        LivecoinApiService service = retrofit.create(LivecoinApiService.class);

        Call<ResponseBody> call = service.getBalance(url, apiKey, sig);

        // call.request() builds the request without sending it, so the full URL can be logged
        // before the caller runs the call.
        Log.i("Livecoin", String.valueOf(call.request().url()));

        return call;
    }

    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {

        try {

            JSONArray jsonArray = new JSONArray(jsonStr);

            if(jsonArray.length() > 0) {
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.OnApiKeyValidateResult(false, jsonStr);
    }
}
