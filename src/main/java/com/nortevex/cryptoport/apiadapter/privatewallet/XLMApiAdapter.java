/*
 * Builds the Horizon request for one account and sums the lumen entries of the reply's balances
 * array; loadBalanceData returns the call, and getBalance parses the body the caller later passes
 * in.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Reads the lumen balance of one account from Stellar Horizon.
 */
public class XLMApiAdapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {
        try {
            // Starts at 0.0, so an empty balances array reports 0.0 rather than -1.
            double balance = 0.0;
            // Only the "native" asset is lumens; other assets the account trusts are skipped. Any
            // parse error returns -1.
            JSONArray jsonArray = (new JSONObject(result)).getJSONArray("balances");
            int i = 0; int l = jsonArray.length();
            while (i < l) {
                if (jsonArray.getJSONObject(i).getString("asset_type").equals("native")) {
                    // getDouble also parses a numeric string, so a balance of "12.5" adds 12.5.
                    balance = balance + jsonArray.getJSONObject(i).getDouble("balance");
                }
                ++i;
            }
            return balance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        String baseUrl = "https://horizon.stellar.org/accounts/" + address;
        // A new Retrofit is built on each call; its base is only the host root, and the full
        // account URL is handed to getDataFromPublicApi.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://horizon.stellar.org/").build();
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
