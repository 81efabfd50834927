/*
 * Loads every market ticker from one exchange's public API and stores them in Realm as
 * CoinMarketData rows. The exchange's existing rows are replaced in one transaction. The call is
 * asynchronous, so stored prices change only when the callback completes, and any error rolls the
 * transaction back.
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

import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinOneApiAdapter {

    /**
     * The Realm passed in is used later inside the callback. The caller learns nothing directly
     * and reads the stored rows afterwards.
     */
    public static void fetchCoinMarketData(Context context, final Realm realm) {
        PublicApi service = DataManager.retrofit.create(PublicApi.class);

        Call<ResponseBody> call = service.getDataFromPublicApi("https://api.coinone.co.kr/ticker?currency=all");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String rawJson = response.body().string();
                    System.out.println(rawJson);

                    JSONObject json = new JSONObject(rawJson);
                    // An empty reply object leaves the stored rows untouched instead of clearing
                    // them.
                    if(json.length() > 0) {
                        realm.beginTransaction();
                        RealmResults<CoinMarketData> dbList = realm.where(CoinMarketData.class)
                                .equalTo("exchangeId", Wallet.EXCHANGE_COINONE).findAll();
                        // Clearing inside the same transaction as the inserts means a failure
                        // before commit restores the old rows through the rollback below.
                        dbList.clear();

                        // check going good result, pick coins information from full response
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // must have child which is JSONObject
                            if (json.get(key) instanceof JSONObject) {
                                JSONObject obj = json.getJSONObject(key);
                                String secondaryCurrency = obj.getString("currency").toUpperCase();
                                double last = obj.getDouble("last");
                                // Every market is stored with KRW as the primary currency and the
                                // uppercased "currency" field as the secondary.
                                final CoinMarketData cmd = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_COINONE, "KRW", secondaryCurrency, last);
                                cmd.set_24hVolume(obj.getDouble("volume"));
                                // Percent change against yesterday's last price: last 105 and
                                // yesterday_last 100 give (105 - 100) * 100 / 100 = 5.
                                cmd.setPercentChange24h((last - obj.getDouble("yesterday_last")) * 100 / obj.getDouble("yesterday_last"));

                                CoinData coinData = realm.where(CoinData.class).equalTo("symbol", secondaryCurrency).findFirst();
                                if(coinData != null) cmd.setMarketCapUsd(coinData.getMarketCapUsd());
                            }
                        }

                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cancelling an open transaction discards the partial clear and inserts, so
                    // the previous rows for this exchange survive a bad reply.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", t.toString());
            }
        });
    }

}
