/*
 * Connects the portfolio to Bitfinex in two ways. The static methods handle public market data:
 * fetchCoinMarketData asks for the symbol list and hands it to fetchTickers. fetchTickers requests
 * prices for all those symbols at once and replaces the stored Bitfinex CoinMarketData rows in one
 * Realm transaction. loadCoinMarketData later reads those rows back into a price map. The instance
 * methods serve the shared ExchangeAdapter flow: loadBalanceData builds a signed balance request
 * from apiKey and apiSecret, and getCoinsFromJsonResult turns its reply into Coin records.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.BitfinexApiService;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BitfinexApiAdapter extends ExchangeAdapter {
    /**
     * Used only by loadBalanceData, which builds its own Retrofit on this address; the static
     * public-data methods carry full URLs instead.
     */
    protected String baseUrl = "https://api.bitfinex.com";

    /**
     * MAC name passed to Utils.hmacDigest when signing the Base64 balance payload.
     */
    private static final String ALGORITHM_HMACSHA384 = "HmacSHA384";

    /**
     * Keeps the credentials in inherited fields that loadBalanceData reads when signing.
     */
    public BitfinexApiAdapter(Context context, String key, String secret) {
        apiKey = key;
        apiSecret = secret;
        this.context = context;
    }


    /**
     * Runs asynchronously and returns at once. Only a non-empty symbol array leads on to
     * fetchTickers. An empty array, a reply that does not parse or a network failure leaves the
     * stored rows untouched. The Realm instance is used again in the later callbacks, so the
     * caller has to keep it open until they finish.
     */
    public static void fetchCoinMarketData(Context context, Realm realm) {
        PublicApi publicApi = DataManager.retrofit.create(PublicApi.class);

        String action = "https://api.bitfinex.com/v1/symbols";

        Call<ResponseBody> call = publicApi.getDataFromPublicApi(action);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A response without a body throws here, and the catch below only logs it.
                    String r = response.body().string();
                    System.out.println(r);
                    JSONArray results = new JSONArray(r);

                    if (results.length() > 0) {
                        fetchTickers(context, realm, results);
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
     * Builds one ticker request for every symbol in payload. Each name is upper-cased and prefixed
     * with "t", so "btcusd" becomes "tBTCUSD", and every entry, the last included, is followed by
     * a comma. If reading an entry throws, the loop stops there and the request goes out with the
     * symbols gathered so far.
     */
    public static void fetchTickers(Context context, Realm realm, JSONArray payload) {
        PublicApi publicApi = DataManager.retrofit.create(PublicApi.class);

        int length = payload.length();

        String action = "https://api.bitfinex.com/v2/tickers?symbols=";

        try {
            for (int i = 0; i < length; i++) {
                action += "t" + payload.getString(i).toUpperCase() + ",";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<ResponseBody> call = publicApi.getDataFromPublicApi(action);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String r = response.body().string();
                    System.out.println(r);
                    JSONArray results = new JSONArray(r);
                    CoinMarketData coinMarketData;

                    if (results.length() > 0) {
                        // Old Bitfinex rows are cleared inside the same transaction that writes
                        // the new ones, so if the outer catch cancels it, the old rows come back.
                        realm.beginTransaction();
                        realm.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_BITFINEX).findAll().clear();

                        int length = results.length();

                        for (int i = 0; i < length; i++) {
                            // This read sits outside the per-row try, so an element that is not an
                            // array aborts the whole batch and the transaction is cancelled.
                            JSONArray realResult = results.getJSONArray(i);
                            try {
                                String symbol = realResult.getString(0);
                                // Everything after the first four characters is taken as the
                                // primary currency: "tBTCUSD" gives "USD", and a longer tail is
                                // kept whole.
                                String primary = symbol.substring(4);

                                // Rows whose coin code is one of these three are dropped before
                                // any conversion or storage.
                                if (symbol.substring(1, 4).equals("BCC") || symbol.substring(1, 4).equals("BCU") || symbol.substring(1, 4).equals("BTU")) {
                                    continue;
                                }

                                // characters 1-3 hold the coin, after the leading "t"
                                String secondary = Converter.getCMCCoinName(Wallet.EXCHANGE_BITFINEX, symbol.substring(1, 4));

                                // Ticker fields are read by position: index 7 as the last price, 8
                                // as the 24-hour volume, and 6 as a fraction scaled to percent, so
                                // 0.025 is stored as 2.5.
                                double lastPrice = realResult.getDouble(7);

                                // The row returned here for this exchange and pair is filled in by
                                // the setters below while the transaction is still open.
                                coinMarketData = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_BITFINEX, primary, secondary, lastPrice);

                                coinMarketData.set_24hVolume(realResult.getDouble(8));
                                coinMarketData.setPercentChange24h(realResult.getDouble(6) * 100d);

                                // Market cap comes from the CoinData matched by the converted
                                // coin name. Without a match it keeps whatever Converter
                                // returned.
                                CoinData coinData = realm.where(CoinData.class).equalTo("symbol", secondary).findFirst();
                                if (coinData != null) {
                                    coinMarketData.setMarketCapUsd(coinData.getMarketCapUsd());
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Rows that threw inside the per-row try were skipped without logging, so
                        // the commit keeps every row that parsed even when others failed.
                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Checking isInTransaction covers failures both before beginTransaction and
                    // inside the loop.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

    /**
     * Reads the rows stored by fetchTickers synchronously and keys each last price as primary,
     * then "/", then secondary, so a primary of "USD" gives a key starting with "USD/". Two rows
     * with the same pair keep the later one, and no stored rows gives an empty map.
     */
    public static HashMap<String, Double> loadCoinMarketData(Context context, Realm realm) {
        HashMap<String, Double> coinMarketDataMap = new HashMap<>();

        List<CoinMarketData> coinMarketDataList = realm.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_BITFINEX).findAll();

        // Iterates over a copy of the query results rather than the live list.
        for (CoinMarketData coinMarketData : new ArrayList<>(coinMarketDataList)) {
            coinMarketDataMap.put(coinMarketData.getPrimaryCurrency() +
                    "/" +
                    coinMarketData.getSecondaryCurrency(), coinMarketData.getLastPrice());
        }
        return coinMarketDataMap;
    }

    //region Override Methods
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String result, Context c) {
        // Amounts are summed per upper-cased currency before any Coin is made, so entries "btc"
        // 1.0 and "BTC" 0.5 give one BTC coin of 1.5. Zero and negative amounts are left out, so a
        // currency whose entries are all non-positive gets no coin.
        RealmList<Coin> coinList = new RealmList<>();
        try {
            JSONArray coinPayload = new JSONArray(result);
            String currency;
            Double amount;

            HashMap<String, Double> coinMap = new HashMap<>();

            int length = coinPayload.length();
            for (int i = 0; i < length; i++) {
                JSONObject coin = coinPayload.getJSONObject(i);

                currency = coin.getString("currency").toUpperCase();
                amount = coin.getDouble("amount");

                if (amount > 0d) {
                    if (coinMap.containsKey(currency)) {
                        coinMap.put(currency, coinMap.get(currency) + amount);
                    } else {
                        coinMap.put(currency, amount);
                    }
                }
            }

            // Coins are created only after every entry has parsed, so a JSON error anywhere, as in
            // an error reply, yields null.
            for (String coinCurrency : coinMap.keySet()) {
                // Coins are built in HashMap key order, so the list order is not fixed.
                coinList.add(upsertCoin(coinCurrency, coinMap.get(coinCurrency), 0d, 0d,
                        wallet.getId(), Wallet.EXCHANGE_BITFINEX));
            }

            return coinList;
        } catch (JSONException e) {
            e.printStackTrace();
            coinList = null;
        }
        return coinList;
    }


    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The nonce is milliseconds times 1000 as a decimal string, so 1234567 ms becomes
        // "1234567000".
        String nonce = (System.currentTimeMillis()) * 1000L + "";
        JSONObject jo = new JSONObject();
        try {
            jo.put("request", "/v1/balances");
            jo.put("nonce", nonce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jo.toString();

        // The JSON holding the request path and nonce is Base64-encoded without line breaks. That
        // text, not the raw JSON, is what gets signed, and both go to getBalance together with
        // apiKey.
        String postData = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        String signature = Utils.hmacDigest(postData, apiSecret, ALGORITHM_HMACSHA384);

        // The Retrofit passed in is replaced by one built on baseUrl, so the caller's instance is
        // not used.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();

        BitfinexApiService service = retrofit.create(BitfinexApiService.class);
        return service.getBalance("application/json", "application/json", apiKey, postData, signature);
    }

    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener listener) {
        try {
            // The result text is not parsed: the listener is told the key is valid, and the false
            // branch runs only if that listener call throws.
            listener.OnApiKeyValidateResult(true, "");
        } catch (Exception e) {
            e.printStackTrace();
            listener.OnApiKeyValidateResult(false, result);
        }
    }
    //endregion

}
