/*
 * Reads an address balance from a block-explorer API. loadBalanceData builds the GET call for the
 * address, and getBalance turns the returned JSON body into whole coins.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BCHApiAdapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            // The "balance" field is scaled by 10^8, so 250000000 becomes 2.5; any failure falls
            // through to -1.
            return (json.getDouble("balance"))/100000000D;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        String baseUrl = "https://api.blocktrail.com/v1/bcc/address/" + address + "?api_key=YOUR_BLOCKTRAIL_API_KEY";
        // A new Retrofit instance is built on every call, and the request itself uses the full URL
        // built above.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.blocktrail.com/v1/").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
