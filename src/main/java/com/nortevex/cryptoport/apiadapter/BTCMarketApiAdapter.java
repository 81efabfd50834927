/*
 * Builds an authenticated balance request for one exchange and turns its JSON balance array into
 * stored coin records. loadBalanceData joins the request path, timestamp and empty body into a
 * newline-separated string, signs it with HMAC-SHA512 under the Base64-decoded secret, and passes
 * key, timestamp and signature to a Retrofit service built on its own base URL. The response text
 * then goes to getCoinsFromJsonResult to build the coin list, or to validateApiKey to report
 * whether the key pair works.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Base64;

import com.nortevex.cryptoport.apiservice.BTCMarketApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BTCMarketApiAdapter extends ExchangeAdapter {
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    public BTCMarketApiAdapter(Context context, String apiKey, String apiSec) {
        this.apiKey = apiKey;
        this.apiSecret = apiSec;
        this.context = context;
    }

    protected String baseUrl = "https://api.btcmarkets.net";

    /**
     * A newline follows every part except the body, and a null query string is dropped along with
     * its newline. For example, path /account/balance, no query, timestamp 1700 and an empty body
     * give "/account/balance\n1700\n".
     */
    private static String buildStringToSign(String url, String queryString,
                                            String body, String timestamp) {
        String paramJoin = url + "\n";
        if (queryString != null) {
            paramJoin += queryString + "\n";
        }
        paramJoin += timestamp + "\n";
        paramJoin += (body);

        return paramJoin;
    }

    /**
     * Decodes the secret from Base64, computes HMAC-SHA512 over the text's default-charset bytes
     * and returns the Base64 result. Any failure is printed and yields an empty string.
     */
    private static String signRequest(String apiSecret, String signText) {
        String hashString = "";
        try {
            // Create the signing key from your secret.
            Mac signingKey = Mac.getInstance("HmacSHA512");
            signingKey.init(new SecretKeySpec(Base64.decode(apiSecret, Base64.NO_WRAP), "HmacSHA512"));

            byte[] rawHmac = signingKey.doFinal(signText.getBytes());   // Compute HMAC hash
            hashString = org.apache.commons.codec.binary.Base64.encodeBase64String(rawHmac);
        } catch (InvalidKeyException e) {
            System.out.println(e);
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        } catch (Exception e) {
            System.out.println(e);
        }
        return hashString;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit r) {
        String apiUrl = "/account/balance";

        // This single reading is both signed and passed to getBalance, so the two values always
        // match.
        String timestamp = System.currentTimeMillis() + "";
        String url = timestamp + baseUrl + apiUrl;
        String signString = buildStringToSign(apiUrl, null, "", timestamp);

        // signature is signString signed with HmacSHA512
        byte[] secretByte = (android.util.Base64.decode(apiSecret, android.util.Base64.NO_WRAP));
        String signature = "";
        // If hashing throws, signature stays empty and the call is still built and returned.
        try {
            byte[] signByte = Utils.hmacSha512(secretByte, signString.getBytes());
            signature = android.util.Base64.encodeToString(signByte, android.util.Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        Retrofit apiRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .build();

        return apiRetrofit.create(BTCMarketApiService.class).getBalance(baseUrl + "/account/balance", apiKey, timestamp, signature);
    }

    /**
     * Expects an array of objects with currency and balance fields. Balances are divided by 1E08
     * except AUD, which is taken as is; for example, a balance of 250000000 gives 2.5. Only
     * positive amounts are upserted, with zero BTC and local values, and any parse error returns
     * null.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet w, String result, Context c) {
        RealmList<Coin> totalCoins = new RealmList<>();
        try {
            JSONArray jArray = new JSONArray(result);

            int jArrayLen = jArray.length();
            for (int i = 0; i < jArrayLen; i++) {
                JSONObject jsonObject_i = jArray.getJSONObject(i);

                String currencyName = jsonObject_i.getString("currency").toUpperCase();
                Double amountCoin = jsonObject_i.getDouble("balance") / 1E08;
                if ("AUD".equals(currencyName)) {
                    amountCoin = jsonObject_i.getDouble("balance");
                }
                if (amountCoin > 0) {
                    totalCoins.add(upsertCoin(currencyName, amountCoin, 0.0, 0.0, w.getId(), Wallet.EXCHANGE_BTCMARKET));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            totalCoins = null;
        }
        return totalCoins;
    }

    /**
     * Reports valid only when the first array element has a balance field. An empty array, an
     * error object or a first element without balance falls through to failure with the raw
     * response as the message.
     */
    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener lis) {
        try {
            JSONArray jArray = new JSONArray(result);

            if (jArray.getJSONObject(0).has("balance")) {
                lis.OnApiKeyValidateResult(true, "");
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        lis.OnApiKeyValidateResult(false, result);
    }

}
