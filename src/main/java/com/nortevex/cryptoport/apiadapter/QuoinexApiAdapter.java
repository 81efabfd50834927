/*
 * Fetches and reads Quoinex account balances as one ExchangeAdapter. loadBalanceData authenticates
 * with a JWT built from the request path, a nonce and the key id, signed with the secret. The
 * reply is a JSON array of per-currency entries. validateApiKey accepts it when non-empty, and
 * getCoinsFromJsonResult maps each positive balance to a Coin for the wallet.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.QuoinexApiService;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.realm.RealmList;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class QuoinexApiAdapter extends ExchangeAdapter {

    protected String baseUrl = "https://api.quoine.com/";
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    public QuoinexApiAdapter(Context mContext, String apiKey, String apiSecret) {
        this.apiKey =apiKey;
        this.apiSecret=apiSecret;
        this.context = mContext;
    }

    /**
     * Each array element must carry "currency" and "balance". A missing field or bad JSON makes
     * the whole result null.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String jsonStr, Context context){
        RealmList<Coin> coins = new RealmList<>();
        try {
            JSONArray result = new JSONArray(jsonStr);
            if(result.length() > 0){
                int len = result.length();
                JSONObject coinInfo;
                for(int i = 0; i < len; i ++){
                    coinInfo = result.getJSONObject(i);
                    String currency = coinInfo.getString("currency");
                    Double balance = coinInfo.getDouble("balance");
                    // Only positive balances become Coins. A currency listed at 0 is dropped.
                    if(balance > 0) {
                        coins.add(upsertCoin(currency, balance, Double.valueOf(0), Double.valueOf(0), wallet.getId(), Wallet.EXCHANGE_QUOINEX));
                    }
                }
            } else {
                // An empty array yields null rather than an empty list, so callers see no balances
                // the same way as a failed parse.
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;

    }


    /**
     * The JWT claim "path" names the same endpoint that url points to, so both must change
     * together.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit){
        String nonce = System.currentTimeMillis() +  "";
        Call<ResponseBody> call;
        Map<String, Object> claims = new HashMap<>();
        claims.put("path", "/accounts/balance");
        claims.put("nonce", nonce);
        claims.put("token_id", apiKey);

        // The secret's raw bytes are the HS256 key. The compact token string is passed to the
        // service along with the URL.
        String token = Jwts.builder().setClaims(claims)
                .signWith(SignatureAlgorithm.HS256, apiSecret.getBytes())
                .compact();
        String url = baseUrl + "accounts/balance";

        call = retrofit.create(QuoinexApiService.class).getBalance(url, 2, "application/json", token);

        Log.i("QuoinexApiAdapter", String.valueOf(call.request().url()));
        return call;
    }


    /**
     * Any non-empty array counts as a valid key. An empty array, an object or unparsable text
     * sends false with the raw reply to the listener.
     */
    @Override
    public void validateApiKey(String jsonStr, OnApiKeyValidateResultListener listener){
        try {
            JSONArray result = new JSONArray(jsonStr);
            if(result.length() > 0){
                listener.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.OnApiKeyValidateResult(false, jsonStr);
    }

}
