/*
 * Downloads 24-hour ticker data for one exchange into Realm, and also handles that exchange's
 * signed account request and balance response. fetchCoinMarketData replaces the exchange's
 * CoinMarketData rows from the ticker array, asynchronously. loadBalanceData signs a query string
 * with HMAC-SHA256 and returns the call. Its response text goes either to validateApiKey or to
 * getCoinsFromJsonResult, which also values each holding through Converter and writes the totals
 * onto the wallet.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.BinanceApiService;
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BinanceApiAdapter extends ExchangeAdapter {
    /**
     * Methods below use Wallet.EXCHANGE_BINANCE rather than this field.
     */
    int exchangeId = Wallet.EXCHANGE_BINANCE;

    public BinanceApiAdapter(Context context, String apiKey, String apiSec) {
        this.apiKey = apiKey;
        this.apiSecret = apiSec;
        this.context = context;
    }

    protected String baseUrl = "https://www.binance.com/api/v3/";

    /**
     * This ticker URL is absolute and separate from the instance's account base URL.
     */
    public static void fetchCoinMarketData(final Context context, final Realm realm) {
        String baseUrl = "https://api.binance.com/api/v1/ticker/24hr";

        Retrofit publicRetrofit = DataManager.retrofit;
        PublicApi publicApi = publicRetrofit.create(PublicApi.class);

        Call<ResponseBody> call = publicApi.getDataFromPublicApi(baseUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseStr = response.body().string();
                    System.out.println(responseStr);
                    JSONArray jsonArray = new JSONArray(responseStr);

                    // Nothing is cleared when the array is empty, so an empty ticker keeps the
                    // previous prices.
                    if (jsonArray.length() > 0) {
                        realm.beginTransaction();
                        //clear first
                        RealmResults<CoinMarketData> realmResults = realm.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_BINANCE).findAll();
                        realmResults.clear();

                        int jsonArrayLen = jsonArray.length();

                        for (int i = 0; i < jsonArrayLen; i++) {
                            JSONObject jsonObject_i = jsonArray.getJSONObject(i);

                            // A failure inside one entry, such as a symbol shorter than three
                            // characters or a missing field, skips only that entry.
                            try {
                                String p_s = jsonObject_i.getString("symbol");
                                // The last three characters are taken as the quote asset; for
                                // example, XYZBTC splits into XYZ and BTC. Pairs whose last three
                                // letters are not BTC, ETH or BNB are skipped.
                                String coin = p_s.substring(0, p_s.length() - 3);
                                String btc = p_s.substring(p_s.length() - 3);
                                if (btc.equals("BTC") || btc.equals("ETH") || btc.equals("BNB")) {
                                    coin = Converter.getCMCCoinName(Wallet.EXCHANGE_BINANCE, coin);
                                    double price_btc = jsonObject_i.getDouble("lastPrice");
                                    // Arguments go in as quote asset, then the mapped coin name,
                                    // then last price.
                                    CoinMarketData coinMarketData = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_BINANCE, btc, coin, price_btc);
                                    coinMarketData.set_24hVolume(jsonObject_i.getDouble("volume"));
                                    coinMarketData.setPercentChange24h(jsonObject_i.getDouble("priceChangePercent"));

                                    // Market cap comes from the CoinData row matching the mapped
                                    // coin name, when one exists. The volume stays the ticker's
                                    // own value.
                                    CoinData coinData = realm.where(CoinData.class).equalTo("symbol", coin).findFirst();
                                    if (coinData != null) {
                                        coinMarketData.setMarketCapUsd(coinData.getMarketCapUsd());
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                        realm.commitTransaction();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

    /**
     * Requires a balances array; an empty one or any parse error returns null. Each asset's amount
     * is free plus locked, so free 1.5 and locked 0.5 give 2.0. Positive amounts are converted to
     * BTC and local-currency values through Converter, stored with the coin and summed. The
     * wallet's totals are written only when the array is non-empty.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet w, String result, Context c) {
        RealmList<Coin> totalCoins = new RealmList<>();
        try {
            JSONObject jObject = new JSONObject(result);
            JSONArray balances = jObject.getJSONArray("balances");
            if (balances.length() <= 0) {
                totalCoins = null;
            } else {
                double totalLC = 0;
                double totalBTC = 0;
                JSONArray balance = jObject.getJSONArray("balances");

                int len = balance.length();
                for (int i = 0; i < len; i++) {
                    JSONObject object_i = balance.getJSONObject(i);
                    String currencyName = object_i.getString("asset");
                    Double amountCoin = object_i.getDouble("free") + object_i.getDouble("locked");
                    if (amountCoin > 0) {
                        double btc = Converter.getTotalBTC(c, Wallet.EXCHANGE_BINANCE, currencyName, amountCoin);
                        double lc = Converter.getTotalLocalCurrency(context, Wallet.EXCHANGE_BINANCE, currencyName, amountCoin);

                        totalCoins.add(upsertCoin(currencyName, amountCoin, btc, lc, w.getId(), Wallet.EXCHANGE_BINANCE));
                        totalBTC += btc;
                        totalLC += lc;
                    }
                }
                w.setTotalLocalCurentcy(totalLC);
                w.setTotalBTC(totalBTC);
            }
        } catch (
                JSONException e)

        {
            e.printStackTrace();
            totalCoins = null;
        }

        return totalCoins;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit r) {
        // The timestamp is set 2500 ms behind the device clock. Only the query string is
        // HMAC-SHA256 signed, without the account? prefix. For example,
        // timestamp=T&recvWindow=6000000 is hashed to H, and the URL ends
        // account?timestamp=T&recvWindow=6000000&signature=H.
        String timestamp = (System.currentTimeMillis() - 2500) + "";
        String queryString = "timestamp=" + timestamp;
        queryString += "&recvWindow=6000000";
        String signString = "account?" + queryString;

        String hashString = Utils.hmacDigest(queryString, apiSecret, "HmacSHA256");
        signString += "&signature=" + hashString;

        return r.create(BinanceApiService.class).getBalance(baseUrl + signString, apiKey);

    }


    /**
     * A balances array with at least one entry counts as valid. An empty array, a missing array or
     * unparseable text reports failure with the raw response.
     */
    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener lis) {
        try {
            JSONObject jObject = new JSONObject(result);
            JSONArray balances = jObject.getJSONArray("balances");
            if (balances.length() <= 0) {
                lis.OnApiKeyValidateResult(false, result);
                return;
            } else {
                lis.OnApiKeyValidateResult(true, "");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lis.OnApiKeyValidateResult(false, result);
    }
}
