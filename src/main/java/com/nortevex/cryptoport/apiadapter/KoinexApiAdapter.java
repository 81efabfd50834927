/*
 * Fetches a public ticker and replaces this exchange's stored market rows with fresh ones, then
 * provides a price lookup by currency pair. fetchCoinMarketData runs asynchronously through
 * enqueue, and its callback writes to the Realm passed in, using one transaction that first clears
 * the old rows, so readers see either the old set or the new one. loadCoinMarketData reads those
 * rows into a map keyed by primary and secondary currency joined with a slash.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.apiservice.PublicApi;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.model.CoinData;
import com.nortevex.cryptoport.model.CoinMarketData;
import com.nortevex.cryptoport.model.Wallet;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KoinexApiAdapter {

    public static void fetchCoinMarketData(final Context context, final Realm realm) {
        // Uses the shared DataManager.retrofit and passes the full ticker URL.
        PublicApi tickerService = DataManager.retrofit.create(PublicApi.class);
        String url = "https://koinex.in/api/ticker";
        // enqueue returns immediately. The Realm passed in is used later from the callback, so it
        // must belong to the thread that callbacks are delivered on and still be open then.
        tickerService.getDataFromPublicApi(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String content = response.body().string();
                    System.out.println(content);
                    JSONObject jsonObject = new JSONObject(content);
                    // An empty object writes nothing, so the old rows are kept.
                    if (jsonObject.length() > 0) {
                        realm.beginTransaction();
                        realm.where(CoinMarketData.class)
                                .equalTo("exchangeId", Wallet.EXCHANGE_KOINEX)
                                .findAll()
                                .clear();
                        // Every ticker price is treated as quoted in INR.
                        String primaryCurrency = "INR";
                        JSONObject stats = jsonObject.getJSONObject("stats");
                        Iterator<String> iterator = stats.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = stats.get(key);
                            // Entries in stats that are not objects are skipped.
                            if (value instanceof JSONObject) {
                                JSONObject oStats = stats.getJSONObject(key);
                                double lastPrice = oStats.getDouble("last_traded_price");

                                // Converter.getCoinMarketData supplies the row for this pair and
                                // price; only the volume and the CoinData figures are set here.
                                CoinMarketData coinMarketData = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_KOINEX, primaryCurrency, key, lastPrice);
                                CoinData coinData = realm.where(CoinData.class)
                                        .equalTo("symbol", key)
                                        .findFirst();

                                coinMarketData.set_24hVolume(oStats.getDouble("vol_24hrs"));

                                // Market cap and 24h change are copied only when a CoinData with
                                // the same symbol exists; otherwise they stay as Converter left
                                // them.
                                if (coinData != null) {
                                    coinMarketData.setMarketCapUsd(coinData.getMarketCapUsd());
                                    coinMarketData.setPercentChange24h(coinData.getPercentChange24h());
                                }
                            }
                        }
                        // Commit publishes the clear and all the new rows together.
                        realm.commitTransaction();
                    }

                } catch (Exception ex) {
                    // Any failure, including a null body, is only printed; a transaction it
                    // interrupts is cancelled, so the stored rows stay as they were.
                    ex.printStackTrace();
                    if (realm.isInTransaction()) realm.cancelTransaction();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, and the stored rows are left unchanged.
                Log.e("onFailure", t.toString());
            }
        });
    }

    public static HashMap<String, Double> loadCoinMarketData(Context context, Realm realm) {
        HashMap<String, Double> map = new HashMap<>();

        RealmResults<CoinMarketData> resultsRealmResults = realm.where(CoinMarketData.class)
                .equalTo("exchangeId", Wallet.EXCHANGE_KOINEX)
                .findAll();

        ArrayList<CoinMarketData> resultList = new ArrayList<>(resultsRealmResults);
        for (CoinMarketData marketData : resultList) {
            // If two rows share a pair, the later one overwrites the earlier price in the map.
            String key = marketData.getPrimaryCurrency() + "/" + marketData.getSecondaryCurrency();
            Double coinPrice = marketData.getLastPrice();
            map.put(key, coinPrice);
        }

        return map;
    }
}
