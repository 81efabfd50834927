/*
 * Connects the app to one exchange's REST API. The static fetchCoinMarketData and
 * loadCoinMarketData read public market prices: the first replaces this exchange's CoinMarketData
 * rows in Realm, and the second reads those rows back as a price map. The instance methods fill in
 * ExchangeAdapter's balance flow. loadBalanceData builds a signed request, then validateApiKey or
 * getCoinsFromJsonResult reads the JSON body that request returns.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nortevex.cryptoport.apiservice.BittrexApiService;
import com.nortevex.cryptoport.apiservice.PublicApi;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CoinMarketData;
import com.nortevex.cryptoport.model.Wallet;
import com.nortevex.cryptoport.util.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BittrexApiAdapter extends ExchangeAdapter {

    /**
     * loadBalanceData appends the method name straight after this base, so the trailing slash is
     * needed to form a valid path.
     */
    protected String bittrexAccountUrl = "https://bittrex.com/api/v1.1/account/";

    public BittrexApiAdapter(Context context, String key, String secret) {
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }

    /**
     * The request runs asynchronously and this method returns nothing. Callers read the result
     * later through loadCoinMarketData, and the Realm passed in is used inside the callback when
     * the response arrives.
     */
    public static void fetchCoinMarketData(Context context, final Realm realm) {
        PublicApi service = DataManager.retrofit.create(PublicApi.class);

        Call<ResponseBody> call = service.getDataFromPublicApi("https://bittrex.com/api/v1.1/public/getmarketsummaries");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String rawJson = response.body().string();
                    System.out.println(rawJson);

                    JSONObject json = new JSONObject(rawJson);

                    boolean success = json.getBoolean("success");

                    if (success) {
                        realm.beginTransaction();
                        // Every stored row for this exchange is deleted inside the same
                        // transaction as the inserts. Markets missing from the new reply therefore
                        // disappear instead of keeping old prices.
                        RealmResults<CoinMarketData> dbList = realm.where(CoinMarketData.class)
                                .equalTo("exchangeId", Wallet.EXCHANGE_BITREX).findAll();
                        dbList.clear();

                        JSONArray dataJson = json.getJSONArray("result");

                        int length = dataJson.length();

                        for (int i = 0; i < length; i++) {
                            JSONObject obj = dataJson.getJSONObject(i);

                            // Per-market errors are swallowed, so a malformed entry skips only
                            // that market. One example is a name without a dash, where index 1
                            // fails.
                            try {
                                // The market name is split on the dash, so "BTC-LTC" gives primary
                                // BTC and secondary LTC.
                                String primaryCurrency = obj.getString("MarketName").split("-")[0];
                                String secondaryCurrency = obj.getString("MarketName").split("-")[1];
                                double last = obj.getDouble("Last");

                                final CoinMarketData cmd = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_BITREX, primaryCurrency, secondaryCurrency, last);
                                cmd.set_24hVolume(obj.getDouble("Volume"));
                                // Percent change against the previous day: Last 110 and PrevDay
                                // 100 give (110 - 100) * 100 / 100 = 10. A PrevDay of 0 yields
                                // Infinity or NaN in double arithmetic, not an exception.
                                cmd.setPercentChange24h((last - obj.getDouble("PrevDay")) * 100 / obj.getDouble("PrevDay"));

                                CoinData coinData = realm.where(CoinData.class).equalTo("symbol", secondaryCurrency).findFirst();
                                if(coinData != null) cmd.setMarketCapUsd(coinData.getMarketCapUsd());
                            } catch (Exception ex) {}
                        }

                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

    /**
     * Builds a map keyed "primary/secondary" with the last price from stored rows only, without
     * any network call. It is empty until a fetch has committed.
     */
    public static HashMap<String, Double> loadCoinMarketData(Context context, Realm realm) {
        HashMap<String, Double> resultPair = new HashMap<>();

        RealmResults<CoinMarketData> realmResults = realm
                .where(CoinMarketData.class)
                .equalTo("exchangeId", Wallet.EXCHANGE_BITREX)
                .findAll();
        ArrayList<CoinMarketData> dbList = new ArrayList<>(realmResults);
        for (CoinMarketData db : dbList) {
            String primaryCurrency = db.getPrimaryCurrency();
            // USDT markets are keyed as USD, so USDT-BTC becomes "USD/BTC". If a USD-BTC row also
            // exists, whichever comes later in iteration overwrites the other.
            if(db.getPrimaryCurrency().equals("USDT")) { primaryCurrency = "USD";}
            resultPair.put(primaryCurrency + "/" + db.getSecondaryCurrency(), db.getLastPrice());
        }
        return resultPair;
    }

    /**
     * Returns null when success is false or the JSON cannot be parsed. Otherwise it returns one
     * Coin per currency with a positive Balance, saved through upsertCoin with both price fields
     * at 0.0, so all-zero balances give an empty list.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String rawJson, Context context) {

        RealmList<Coin> coins = new RealmList<>();

        try {
            JSONObject json = new JSONObject(rawJson);

            boolean success = json.getBoolean("success");

            if (!success) {
                Toast.makeText(context, rawJson, Toast.LENGTH_SHORT).show();
                coins = null;
            } else {
                JSONArray resultArray = json.getJSONArray("result");

                int length = resultArray.length();

                for (int i = 0; i < length; i++) {
                    JSONObject obj = resultArray.getJSONObject(i);

                    String Currency = obj.getString("Currency");
                    Double balance = obj.getDouble("Balance");
                    if (balance > 0) {
                        coins.add(upsertCoin(Currency, balance, 0.0, 0.0, wallet.getId(), Wallet.EXCHANGE_BITREX));
                    }}}}

        catch (JSONException e) {
            e.printStackTrace();
            coins = null;
        }
        return coins;
    }

    /**
     * The nonce is the current time in milliseconds and goes into the query string.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit)  {
        String nonce = "" + (System.currentTimeMillis());
        Map<String, String> post_data = new HashMap<>();
        post_data.put("nonce", nonce);

        String url = bittrexAccountUrl + "getbalances?apikey=" + apiKey + "&nonce=" + nonce;

        try {
            String postData = Utils.httpBuildQuery(post_data);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        // The signature is the hex HMAC-SHA512 of the full URL, including apikey and nonce, keyed
        // with the secret. Any later change to the URL would no longer match it.
        String sign = Utils.bytesToHex(Utils.hmacSha512(url, apiSecret));

        return retrofit.create(BittrexApiService.class).getBalance(url, sign);
    }

    /**
     * A reply that parses with success true reports valid with an empty message. An unparseable
     * reply or a false flag hands the raw reply to the listener as the error text.
     */
    @Override
    public void validateApiKey(String result, OnApiKeyValidateResultListener listener) {
        // check response
        boolean success = false;
        try {
            JSONObject input = new JSONObject(result);
            // check success
            success = input.getBoolean("success");
        } catch (JSONException e) { e.printStackTrace(); }

        if(success) {
            listener.OnApiKeyValidateResult(true, "");
        } else {
            listener.OnApiKeyValidateResult(false, result);
        }
    }

}
