/*
 * Builds the request for one address's balances and sums the entries in XRP; loadBalanceData
 * returns the call, and getBalance parses the body the caller later passes in.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Reads the XRP balance of one address from the Ripple data API.
 */
public class XRPApiAdapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {
        try {
            // Starts at 0.0, so an empty list, or one with no XRP entry, reports 0.0 rather than
            // -1.
            double balance = 0.0;
            // Only entries whose "currency" is "XRP" are summed, in whole units. Any parse error
            // returns -1.
            JSONArray jsonArray = (new JSONObject(result)).getJSONArray("balances");
            int i = 0; int l = jsonArray.length();
            while (i < l) {
                if (jsonArray.getJSONObject(i).getString("currency").equals("XRP")) {
                    balance = balance + jsonArray.getJSONObject(i).getDouble("value");
                }
                ++i;
            }
            return balance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so -1 tells a failed parse apart from a zero balance.
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        // The address goes into the path as given, without URL encoding.
        String baseUrl = "https://data.ripple.com/v2/accounts/" + address + "/balances";
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://data.ripple.com/").build();
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
