/*
 * Fetches public market prices for one exchange into Realm, and also handles that exchange's
 * signed balance request and its response. fetchCoinMarketData runs asynchronously: on a response
 * it replaces every CoinMarketData row for the exchange within one transaction. loadCoinMarketData
 * later reads those rows back as a map from pair to last price. loadBalanceData signs with a
 * SHA-256 of key, nonce and secret, and the response text then goes to getCoinsFromJsonResult or
 * validateApiKey.
 */
package com.nortevex.cryptoport.apiadapter;

import android.content.Context;
import android.util.Log;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.apiservice.BxApiService;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BXApiAdapter extends ExchangeAdapter {

    public BXApiAdapter(Context context, String apiKey, String apiSec) {
        this.apiKey = apiKey;
        this.apiSecret = apiSec;
        this.context = context;
    }

    /**
     * Returns at once, and the work happens in the callback. The realm passed in is used from that
     * callback, so it must still be open and usable on the thread where Retrofit delivers the
     * response.
     */
    public static void fetchCoinMarketData(final Context context, final Realm realm) {
        String baseUrl = "https://bx.in.th/api/";

        Retrofit publicRetrofit = DataManager.retrofit;
        PublicApi publicApi = publicRetrofit.create(PublicApi.class);

        Call<ResponseBody> call = publicApi.getDataFromPublicApi(baseUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseStr = response.body().string();
                    System.out.println(responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // An empty object leaves the stored rows untouched. Otherwise the old rows are
                    // deleted first, so pairs no longer listed disappear once the transaction
                    // commits.
                    if (jsonObject.length() > 0){
                        realm.beginTransaction();
                        //clear first
                        RealmResults<CoinMarketData> realmResults = realm.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_BX).findAll();
                        realmResults.clear();

                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()){
                            String key = keys.next();
                            // Only object-valued entries are read as pairs, and any other
                            // top-level value is skipped.
                            if (jsonObject.get(key) instanceof JSONObject) {
                                JSONObject jsonObject_i = jsonObject.getJSONObject(key);
                                String coin = jsonObject_i.getString("primary_currency");
                                String btc = jsonObject_i.getString("secondary_currency");
                                double price_btc = jsonObject_i.getDouble("last_price");
                                // Arguments go in as primary currency, secondary currency, then
                                // last price.
                                CoinMarketData coinMarketData = Converter.getCoinMarketData(realm, Wallet.EXCHANGE_BX, coin, btc, price_btc);
                                coinMarketData.set_24hVolume(jsonObject_i.getDouble("volume_24hours"));
                                coinMarketData.setPercentChange24h(jsonObject_i.getDouble("change"));

                                // When a CoinData row matches the secondary currency symbol, its
                                // market cap is copied and its USD 24h volume overwrites the
                                // volume set just above.
                                CoinData coinData = realm.where(CoinData.class).equalTo("symbol", btc).findFirst();
                                if(coinData!=null){
                                    coinMarketData.setMarketCapUsd(coinData.getMarketCapUsd());
                                    coinMarketData.set_24hVolume(coinData.get_24hVolumeUsd());
                                }
                            }
                        }
                        realm.commitTransaction();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
     * Reads synchronously whatever was last committed, keyed as primary, slash, secondary. For
     * example, a row with primary A, secondary B and price 0.5 maps A/B to 0.5. Returns an empty
     * map when nothing is stored, and a repeated key keeps the last row's price.
     */
    public static HashMap<String, Double> loadCoinMarketData(final Context context, Realm db) {
        HashMap<String, Double> hashMapCoins = new HashMap<>();

        //get coins
        RealmResults<CoinMarketData> realmResults = db.where(CoinMarketData.class).equalTo("exchangeId", Wallet.EXCHANGE_BX).findAll();
        ArrayList<CoinMarketData> coinMarketDatas = new ArrayList<>(realmResults);

        for (CoinMarketData c : coinMarketDatas) {
            hashMapCoins.put(c.getPrimaryCurrency() + "/" + c.getSecondaryCurrency(), c.getLastPrice());
        }

        return hashMapCoins;
    }


    /**
     * Needs a success flag of true and a balance object whose keys are currency names and whose
     * values carry a total. A false flag or any parse error yields null. Names are kept as sent,
     * and only positive totals are upserted, with zero BTC and local values.
     */
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet w, String result, Context c) {
        RealmList<Coin> totalCoins = new RealmList<>();

        try {
            JSONObject jObject = new JSONObject(result);
            boolean isSuccess = jObject.getBoolean("success");
            if (isSuccess == false) {
                totalCoins = null;
            } else {
                JSONObject balance = jObject.getJSONObject("balance");

                Iterator<String> keys = balance.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (balance.get(key) instanceof JSONObject) {
                        String currencyName = key;
                        JSONObject jsonObject_i = balance.getJSONObject(currencyName);
                        Double amountCoin = jsonObject_i.getDouble("total");
                        if (amountCoin > 0)
                            totalCoins.add(upsertCoin(currencyName, amountCoin, 0.0, 0.0, w.getId(), Wallet.EXCHANGE_BX));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            totalCoins = null;
        }
        return totalCoins;
    }

    /**
     * The nonce is the current time in milliseconds. The signature is the SHA-256 of key, nonce
     * and secret concatenated without separators, so the nonce sent must be this same string.
     */
    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit r) {
        String timestamp = System.currentTimeMillis() + "";

        HashMap<String, String> params = new HashMap<>();
        params.put("nonce", timestamp);

        String signString = apiKey + timestamp + apiSecret;
        String hashString = Utils.sha256(signString);

        return r.create(BxApiService.class).getBalance(apiKey, timestamp, hashString);
    }

    /**
     * A success flag of true reports valid. A failed response with the incorrect-2FA error text
     * reports a localized hint instead of the raw text. Any other error, a missing error field or
     * unparseable text reports failure with the raw response.
     */
    @Override
    public void validateApiKey(String result, final OnApiKeyValidateResultListener lis) {
        try {
            JSONObject jObject = new JSONObject(result);
            boolean isSuccess = jObject.getBoolean("success");
            if (isSuccess) {
                lis.OnApiKeyValidateResult(true, "");
                return;
            }
            else{
                String errMessage = jObject.getString("error");
                if(errMessage.equals("Incorrect 2FA Code")){
                    lis.OnApiKeyValidateResult(false, context.getResources().getString(R.string.BX_Alert_Require2fa));
                    return;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lis.OnApiKeyValidateResult(false, result);
    }
}
