/*
 * Links the portfolio to Bitstamp. The static fetchCoinMarketData pulls a public ticker and
 * rewrites the stored market rows for exchange id 20 in one Realm transaction. For balances,
 * loadBalanceData signs a nonce together with the customer id and API key and builds the call. The
 * reply goes to getCoinsFromJsonResult or validateApiKey, and both treat the presence of
 * "btc_available" as the mark of a valid reply.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.BitstampApiService;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BitstampApiAdapter extends ExchangeAdapter {
    // API Url Start
    protected String balanceUrl = "https://www.bitstamp.net/api/v2/balance/";
    // API Url End

    public BitstampApiAdapter(Context context, String key, String secret) {
        // Keeps the credentials in inherited fields; loadBalanceData also reads the inherited
        // passphrase.
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }


    /**
     * Runs asynchronously. Every entry under "stats" whose value is an object becomes one market
     * data row, with the key as secondary and "INR" as primary. Errors are only logged, and a
     * transaction they interrupt is cancelled, so the stored rows stay as they were.
     */
    public static void fetchCoinMarketData(Context context, Realm realm) {
        PublicApi publicApi = DataManager.retrofit.create(PublicApi.class);

        String action = "https://www.bitstamp.net/api/ticker/";

        Call<ResponseBody> call = publicApi.getDataFromPublicApi(action);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String r = response.body().string();
                    System.out.println(r);
                    // An empty object skips the transaction entirely, so the stored rows stay as
                    // they were.
                    JSONObject results = new JSONObject(r);

                    if (results.length() > 0) {
                        realm.beginTransaction();
                        // Rows are cleared by the number 20 here and written under 20 below, so
                        // the two must agree. Clearing inside the transaction means a cancel
                        // restores them.
                        realm.where(CoinMarketData.class).equalTo("exchangeId", 20).findAll().clear();

                        // A missing "stats" object throws after the transaction has begun, and the
                        // catch cancels it.
                        JSONObject realResults = results.getJSONObject("stats");

                        String primary = "";
                        String secondary = "";

                        Iterator<String> keys = realResults.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();

                            if (!(realResults.get(key) instanceof JSONObject)) continue;

                            JSONObject obj = realResults.getJSONObject(key);
                            //bitstamp columns > [last_traded_price, vol_24hrs]

                            secondary = key;
                            primary = "INR";

                            // Any entry lacking "last_traded_price" or "vol_24hrs" throws out of
                            // the loop, so one bad entry cancels the whole batch.
                            double lastPrice = obj.getDouble("last_traded_price");

                            CoinMarketData coinMarketData =
                                    Converter.getCoinMarketData(realm, 20, primary, secondary, lastPrice);

                            // CoinData is looked up by the raw key, not a converted name; without
                            // a match the percent change keeps whatever Converter set.
                            CoinData coinData = realm.where(CoinData.class).equalTo("symbol", key).findFirst();


                            coinMarketData.set_24hVolume(obj.getDouble("vol_24hrs"));
                            if (coinData != null) {
                                coinMarketData.setPercentChange24h(coinData.getPercentChange24h());
                            }
                        }
                        realm.commitTransaction();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (realm.isInTransaction()) realm.cancelTransaction();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

    //region Override Methods
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String result, Context c) {
        RealmList<Coin> coinList = new RealmList<>();
        try {
            JSONObject json = new JSONObject(result);

            // A missing "btc_available" yields null rather than an empty list.
            if (!json.has("btc_available")) {
                coinList = null;
            } else {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String balanceType = keys.next();

                    // Only keys whose second underscore-separated part is "balance" count:
                    // "eth_balance" gives ETH, while "btc_available" and keys with no underscore
                    // are skipped. Only the second part is checked, so "a_balance_x" counts too.
                    if (balanceType.split("_").length <= 1) continue;

                    if (!balanceType.split("_")[1].equals("balance")) continue;

                    String currency = balanceType.split("_")[0].toUpperCase();

                    // A balance that is not numeric throws and turns the whole result into null.
                    Double amount = json.getDouble(balanceType);

                    if (amount > 0d) {
                        coinList.add(upsertCoin(currency, amount, 0d, 0d,
                                wallet.getId(), Wallet.EXCHANGE_BITSTAMP));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            coinList = null;
        }
        return coinList;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The nonce is milliseconds times 10,000: 1234567 ms becomes "12345670000", never below the
        // whole seconds times 10,000,000 sent before. Calls a millisecond apart get different
        // nonces.
        String nonce = System.currentTimeMillis() * 10000L + "";

        // The signed message is the nonce, then the customer id (stored as passphrase), then apiKey,
        // concatenated with no separators.
        String message = nonce + passphrase + apiKey;

        // Utils.hmacSHA256Uppercase computes the signature from this message with apiSecret as the
        // key.
        String sign = Utils.hmacSHA256Uppercase(message, apiSecret);

        Map<String, String> params = new HashMap<>();

        // The key, signature and nonce go out as the parameter map; the nonce sent is the exact
        // string that was signed.
        params.put("key", apiKey);
        params.put("signature", sign);
        params.put("nonce", nonce.toString());

        BitstampApiService bitstampApiService = retrofit.create(BitstampApiService.class);
        Call<ResponseBody> call = bitstampApiService.getBalance(balanceUrl, params);

        // call.request() builds the request only to log its URL; nothing goes out until the caller
        // runs the call.
        Log.i("bitstamp url", String.valueOf(call.request().url()));

        return call;
    }

    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener listener) {
        try {
            JSONObject json = new JSONObject(result);

            // Uses the same "btc_available" marker as getCoinsFromJsonResult, and a reply that
            // does not parse also reports invalid.
            if (!json.has("btc_available")) {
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
