/*
 * Reads Bithumb balances. loadBalanceData asks getHttpHeaders for a signature, which covers the
 * endpoint, the URL-encoded parameters and a nonce and is computed through hmacSha512 and
 * asBase64. It sends that signature with apiKey and the same nonce through BithumbApiService.
 * getCoinsFromJsonResult and validateApiKey then read the reply and accept it only when "status"
 * is "0000".
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;

import com.nortevex.cryptoport.apiservice.BithumbApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BithumbApiAdapter extends ExchangeAdapter {
    // API Url Start
    protected String baseUrl = "https://api.bithumb.com";
    // API Url End

    private static final String HMAC_SHA512 = "HmacSHA512";
    /**
     * Charset for the secret key bytes only; hmacSha512 encodes the signed text with the platform
     * default.
     */
    private static final String DEFAULT_ENCODING = "UTF-8";

    public BithumbApiAdapter(Context context, String key, String secret) {
        // Keeps the credentials in inherited fields that loadBalanceData passes to getHttpHeaders.
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }


    public static String asBase64(byte[] buf) {
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(buf));
    }

    /**
     * Builds the auth headers. The parameters become a query string with every "?" removed and its
     * last character dropped. That string is URI-component encoded and joined to endpoint and
     * nonce with NUL characters between them. The signed text follows the map's iteration order.
     * If the query string came back empty, the substring call would throw
     * StringIndexOutOfBoundsException.
     */
    private HashMap<String, String> getHttpHeaders(String endpoint, HashMap<String, String> rgParams,
                                                   String connectKey, String secretKey, String nNonce) {
        String strData = Utils.mapToQueryString(rgParams);
        strData = strData.replace("?", "");

        strData = strData.substring(0, strData.length() - 1);
        System.out.println("1 : " + strData);

        String encoded = Utils.encodeURIComponent(strData);

        HashMap<String, String> httpHeaders = new HashMap<>();

        String nonce = nNonce;
        String str = endpoint + (char) 0 + encoded + (char) 0 + nonce;

        // The MAC arrives as hex text, and that text is Base64-encoded: a 64-byte MAC gives 128
        // hex characters, which become 172 Base64 characters.
        String signature = asBase64(hmacSha512(str, secretKey));
        System.out.println("strData was: " + str);

        httpHeaders.put("Api-Key", connectKey);
        httpHeaders.put("Api-Sign", signature);
        httpHeaders.put("Api-Nonce", String.valueOf(nonce));

        return httpHeaders;
    }


    /**
     * Returns the HMAC-SHA512 of value as lowercase hex characters in a byte array, not the raw
     * MAC. The key is read as UTF-8 and the value in the platform default charset. Checked crypto
     * and encoding exceptions are rethrown as RuntimeException.
     */
    public static byte[] hmacSha512(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    key.getBytes(DEFAULT_ENCODING), HMAC_SHA512);
            Mac mac = Mac.getInstance(HMAC_SHA512);
            mac.init(keySpec);
            byte[] rawHmac = mac.doFinal(value.getBytes());
            return (new Hex()).encode(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    //region Override Methods
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String result, Context c) {
        RealmList<Coin> coinList = new RealmList<>();
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");

            // "0000" marks success; any other status, or a reply that does not parse, returns null.
            if (status.equals("0000")) {
                JSONObject jsonData = json.getJSONObject("data");
                Iterator iterator = jsonData.keys();

                while (iterator.hasNext()) {
                    String balanceName = (String) iterator.next();
                    // Only keys like "total_btc" or "total_qtum" count: the rest after "total_"
                    // yields "BTC" or "QTUM".
                    if (balanceName.startsWith("total_")) {
                        String currency = balanceName.substring(6).toUpperCase();
                        // A total that is not numeric throws, so the whole result becomes null.
                        Double amount = jsonData.getDouble(balanceName);
                        if (amount > 0d) {
                            coinList.add(upsertCoin(currency, amount, 0d, 0d,
                                    wallet.getId(), Wallet.EXCHANGE_BITHUMB));
                        }
                    }
                }

                return coinList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {

        // The same millisecond nonce goes into the signature and into the request, so the two must
        // stay one value.
        String nonce = System.currentTimeMillis() + "";

        HashMap<String, String> rgParams = new HashMap<>();
        // Both parameters are signed, and both are also sent as request values.
        rgParams.put("currency", "ALL");
        rgParams.put("endpoint", "/info/balance");

        // The Retrofit passed in is replaced by one built on baseUrl.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
        HashMap<String, String> headers = getHttpHeaders("/info/balance", rgParams, apiKey, apiSecret, nonce);

        BithumbApiService service = retrofit.create(BithumbApiService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
        // Only the signature is taken from the headers; key and nonce are passed directly and
        // match what was signed.
        String sign = headers.get("Api-Sign").toString();
        return service.getBalance(apiKey, sign, nonce,
                rgParams.get("endpoint"), rgParams.get("currency"));
    }

    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener listener) {
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            // Any status other than "0000" reports the raw reply as invalid, and so does a reply
            // without a status, through the catch.
            if (!status.equals("0000")) {
                listener.OnApiKeyValidateResult(false, result);
            } else {
                listener.OnApiKeyValidateResult(true, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.OnApiKeyValidateResult(false, result);
        }
    }
    //endregion
}
