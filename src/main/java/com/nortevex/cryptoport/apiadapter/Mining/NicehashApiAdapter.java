/*
 * Reads a BTC balance from a mining-service API that takes an app id and key, and turns it into
 * one BTC coin entry with wallet totals. loadBalanceData puts both credentials into the query
 * string. getCoinsFromJsonResult adds the confirmed and pending amounts from the "result" object.
 * validateApiKey accepts the credentials when that object contains "balance_confirmed".
 */
package com.nortevex.cryptoport.apiadapter.Mining;

import android.content.Context;

import com.nortevex.cryptoport.apiadapter.ExchangeAdapter;
import com.nortevex.cryptoport.apiservice.PublicApi;
import com.nortevex.cryptoport.data.Converter;
import com.nortevex.cryptoport.listener.OnApiKeyValidateResultListener;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import io.realm.RealmList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class NicehashApiAdapter extends ExchangeAdapter {
    protected String baseUrl = "https://api.nicehash.com";
    private String appid = "";
    private String apikey = "";


    public NicehashApiAdapter(Context context, String appid, String apikey) {
        this.appid = appid;
        this.apikey = apikey;
        this.context = context;
    }

    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String result, Context context) {
        JSONObject json;
        RealmList<Coin> coinlist = new RealmList<>();
        try {
            json = new JSONObject(result);
            // Without "balance_confirmed" this returns null. A missing "result" object throws and
            // returns null too.
            if(!json.getJSONObject("result").has("balance_confirmed"))
                return null;
            // Both amounts are already in BTC and are summed without division. A missing
            // "balance_pending" ends in null.
            Double balance = json.getJSONObject("result").getDouble("balance_confirmed") + json.getJSONObject("result").getDouble("balance_pending");
            // There is no positive-balance check here, so a coin entry is added even for a zero
            // total; for example, 0.0012 confirmed plus 0.0003 pending is valued as 0.0015 BTC.
            double totalBTC = Converter.getTotalBTC(context, Wallet.EXCHANGE_COINMARKETCAP, "BTC", balance);
            // Uses totalBTC from the line above and the Context kept by the constructor.
            double totalLC = Converter.getTotalLocalCurrency(this.context, Wallet.EXCHANGE_COINMARKETCAP, "BTC", balance, totalBTC);
            coinlist.add(upsertCoin("BTC", balance, totalBTC,totalLC, wallet.getId(), Wallet.EXCHANGE_COINMARKETCAP));

            // Adding 0 changes nothing, so the wallet receives exactly this response's values.
            wallet.setTotalLocalCurentcy(0 + totalLC);
            wallet.setTotalBTC(0 + totalBTC);

            return coinlist;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        // The app id and key are inserted as the "id" and "key" query values exactly as given to
        // the constructor.
        String param = "/api?method=balance&id="+appid+"&key="+apikey;
        String url = baseUrl + param;

        return retrofit.create(PublicApi.class).getDataFromPublicApi(url);
    }

    @Override
    public void validateApiKey(String result, OnApiKeyValidateResultListener listener) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing "result" object throws and reports false; a "result" object without
            // "balance_confirmed" also reports false, passing the raw body.
            if(json.getJSONObject("result").has("balance_confirmed"))
                listener.OnApiKeyValidateResult(true,"");
            else
                listener.OnApiKeyValidateResult(false,result);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.OnApiKeyValidateResult(false,result);
        }
    }
}
