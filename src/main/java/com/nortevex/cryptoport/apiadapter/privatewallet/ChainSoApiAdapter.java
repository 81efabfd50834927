/*
 * Looks up confirmed address balances for a small fixed set of coins on a block-explorer API.
 * getSupportedCoinsList names the coins, loadBalanceData builds the per-coin address URL, and
 * getBalance reads "data.confirmed_balance" from the JSON reply.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ChainSoApiAdapter extends CoinApiAdapter {

    /**
     * Returns a new list on each call, in the order LTC, DASH, DOGE, so a caller can modify it
     * without affecting others.
     */
    public static ArrayList<String> getSupportedCoinsList(){
       ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("LTC");
        arrayList.add("DASH");
        arrayList.add("DOGE");
        return arrayList;
    }

    @Override
    public double getBalance(String result) {
        try {
            // The value is returned without scaling; a missing "data" object or field gives -1.
            return new JSONObject(result).getJSONObject("data").getDouble("confirmed_balance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        String baseUrl = "https://chain.so/api/v2/get_address_balance/"+coin.toLowerCase()+"/"+address;
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://chain.so/api/v2/").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
