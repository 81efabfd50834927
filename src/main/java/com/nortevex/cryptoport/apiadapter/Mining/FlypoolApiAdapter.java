/*
 * Reads the unpaid ZEC balance of a mining address from a pool's currentStats response and turns
 * it into one coin entry with BTC and local-currency totals. loadBalanceData builds the request.
 * getCoinsFromJsonResult parses the body and updates the Wallet, and validateApiKey reports
 * whether the body's status is "OK".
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

public class FlypoolApiAdapter extends ExchangeAdapter {
    protected String baseUrl = "https://api-zcash.flypool.org";
    private String address = "";
    private String apikey = "";


    public FlypoolApiAdapter(Context context, String address) {
        this.address = address;
        this.context = context;
    }
    @Override
    public RealmList<Coin> getCoinsFromJsonResult(Wallet wallet, String result, Context context) {
        JSONObject json;
        RealmList<Coin> coinlist = new RealmList<>();
        try {
            json = new JSONObject(result);
            // A status other than "OK" returns null, and so does malformed JSON.
            if(!json.getString("status").equals("OK"))
                return null;
            // The raw unpaid figure is scaled by 10^8, so 12500000 becomes 0.125; a missing "data"
            // or "unpaid" key throws and returns null.
            Double balance = json.getJSONObject("data").getDouble("unpaid")/100000000D;
            double totalBTC = 0.0, totalLC = 0.0;
            // Only a positive balance is valued and listed; otherwise the list is empty and the
            // totals stay 0.0.
            if (balance > 0) {
                totalBTC = Converter.getTotalBTC(context, Wallet.EXCHANGE_COINMARKETCAP, "ZEC", balance);
                // Depends on totalBTC above and on the Context passed to the constructor, not the
                // method argument.
                totalLC = Converter.getTotalLocalCurrency(this.context, Wallet.EXCHANGE_COINMARKETCAP, "ZEC", balance, totalBTC);
                coinlist.add(upsertCoin("ZEC", balance, totalBTC,totalLC, wallet.getId(), Wallet.EXCHANGE_COINMARKETCAP));
            }
            // Runs whenever parsing succeeds, so the wallet's totals are replaced even when they
            // are zero.
            wallet.setTotalLocalCurentcy(totalLC);
            wallet.setTotalBTC(totalBTC);
            return coinlist;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Call<ResponseBody> loadBalanceData(Retrofit retrofit) {
        String param = "/miner/"+address+"/currentStats";
        String url = baseUrl + param;

        return retrofit.create(PublicApi.class).getDataFromPublicApi(url);
    }

    @Override
    public void validateApiKey(String result, OnApiKeyValidateResultListener listener) {
        try {
            JSONObject json = new JSONObject(result);
            // Any status other than "OK", or a body that is not JSON with a "status" string,
            // reports false with the raw body as the message.
            if(json.getString("status").equals("OK"))
                listener.OnApiKeyValidateResult(true,"");
            else
                listener.OnApiKeyValidateResult(false,result);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.OnApiKeyValidateResult(false,result);
        }
    }
}
