/*
 * Queries a balance service with a JSON body naming an address and sums the confirmed amounts it
 * returns. loadBalanceData posts {"addr": address} through BTCApiService, and getBalance adds up
 * the "confirmed" value of each entry in the response array.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.privatewallet.BTCApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BTCApiAdapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray = json.getJSONArray("response");
            double balance = 0.0D;
            int i = 0; int l = jsonArray.length();
            while (i < l) {
                // Each entry is scaled by 10^8 before adding, so entries of 150000000 and 50000000
                // give 1.5 + 0.5 = 2.0. An empty array gives 0.0, and any parse error gives -1.
                balance = balance + (jsonArray.getJSONObject(i).getDouble("confirmed"))/100000000D;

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
        String data = "";
        JSONObject json = new JSONObject();
        try {
            json.put("addr",address);
            // If building the JSON fails, data stays empty and an empty body is sent.
            data = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.blockonomics.co/api/").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, data);
        return retrofit.create(BTCApiService.class).getBalance("application/json",body);
    }
}
