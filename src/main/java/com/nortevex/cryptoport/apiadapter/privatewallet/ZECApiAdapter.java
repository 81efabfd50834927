/*
 * Reads an account balance from a blockchain API. loadBalanceData builds the mainnet account URL
 * for the address, and getBalance returns its "balance" field.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ZECApiAdapter extends CoinApiAdapter {
    @Override
    public double getBalance(String result) {
        try {
            // The value is returned without scaling; a body that is not JSON, or lacks "balance",
            // gives -1.
            return new JSONObject(result).getDouble("balance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        String baseUrl = "https://api.zcha.in/v2/mainnet/accounts/"+address;
        // A fresh Retrofit instance is created on each call, and only the full account URL is
        // requested.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.zcha.in").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
