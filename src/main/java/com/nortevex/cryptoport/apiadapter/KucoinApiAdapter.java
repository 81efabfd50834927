/*
 * Reads account balances from an exchange whose replies carry a boolean "success" flag.
 * loadBalanceData signs a request that uses the current time as nonce and returns it unsent. The
 * reply text is handled by validateApiKey for a verdict or by getCoinsFromJsonResult for the coin
 * list, and both accept only success=true.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.nortevex.cryptoport.apiservice.KucoinApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class KucoinApiAdapter extends ExchangeAdapter {
    private final static String ALGORITHM_HMACSHA384 = "HmacSHA384";

    /**
     * Used both as the Retrofit base URL and as the prefix of the full balance URL passed to the
     * service.
     */
    protected String baseUrl = "https://api.kucoin.com";

    public KucoinApiAdapter(Context context, String apiKey, String apiSecret){
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context) {
        RealmList<Coin> result = new RealmList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (!isSuccess) {
                // Toast.makeText needs a thread with a Looper, so a failed reply must reach this
                // method on such a thread; the raw reply is shown and null is returned.
                Toast.makeText(context, jsonStr, Toast.LENGTH_SHORT).show();
                result = null;
            } else {

                JSONArray jsonResult = jsonObject.getJSONArray("data");
                int resultCnt = jsonResult.length();

                for (int i = 0; i < resultCnt; i++) {
                    JSONObject entry = jsonResult.getJSONObject(i);

                    String coinSymbol = entry.getString("coinType").toUpperCase();
                    // The balance counts available plus frozen funds, so 1.5 + 0.5 gives 2.0; an
                    // entry missing either field throws, and the whole result becomes null.
                    Double coinBalance = entry.getDouble("balance") + entry.getDouble("freezeBalance");

                    if (coinBalance > 0) {
                        result.add(upsertCoin(coinSymbol, coinBalance, 0., 0., wallet.getId(), Wallet.EXCHANGE_KUCOIN));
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

        String sig = "";

        String nonce = "" + System.currentTimeMillis();

        // The signed text is the path, the nonce and a closing slash, such as
        // "/v1/account/balance/1500000000123/". It is base64-encoded and then HMAC-SHA256 keyed
        // with the secret, and the same nonce is sent in the request.
        String data2Sign = "/v1/account/balance/" + nonce + "/";
        String encodedData = null;
        try {
            encodedData = Base64.encodeToString(data2Sign.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sig = Utils.hmacDigest(encodedData, apiSecret, "HmacSHA256");

        Retrofit apiRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        KucoinApiService service = apiRetrofit.create(KucoinApiService.class);

        return service.getBalance(baseUrl + "/v1/account/balance", "application/json", apiKey, nonce, sig);
    }

    /**
     * Any reply other than parseable JSON with success=true, including one that lacks the flag, is
     * reported invalid with the raw text.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            boolean isSuccess = jsonObject.getBoolean("success");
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
