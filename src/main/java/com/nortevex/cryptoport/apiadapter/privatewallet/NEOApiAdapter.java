/*
 * Reads a NEO address balance from a block-explorer API. loadBalanceData builds the get_balance
 * URL for the address, and getBalance scans the "balance" array of the reply for NEO entries.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class NEOApiAdapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {

        try {

            double balance = 0.0;
            JSONArray jsonArray = (new JSONObject(result)).getJSONArray("balance");
            int i = 0; int l = jsonArray.length();
            while (i < l) {
                // Only entries whose "asset" equals "NEO" exactly are added, unscaled; other
                // assets are skipped. For [{NEO, 10}, {OTHER, 0.5}] the result is 10.0, and an
                // array with no NEO entry gives 0.0.
                if (jsonArray.getJSONObject(i).getString("asset").equals("NEO")) {
                    balance = balance + (jsonArray.getJSONObject(i).getDouble("amount"));
                }
                ++i;
            }
            return  balance;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        String baseUrl = "https://neoscan.io/api/main_net/v1/get_balance/"+address;
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://neoscan.io/").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
