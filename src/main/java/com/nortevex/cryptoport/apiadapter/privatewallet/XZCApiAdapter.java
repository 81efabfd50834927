/*
 * Gets an address balance from an explorer endpoint that returns a bare number. loadBalanceData
 * builds the getbalance URL, and getBalance parses the body as a double.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class XZCApiAdapter extends CoinApiAdapter {
    @Override
    public double getBalance(String result) {
        try {
            // A body such as "3.75" gives 3.75; text that is not a number, or null, gives -1.
            return Double.parseDouble(result);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String coin, String extra) {
        // The address is appended unchanged as the last path segment.
        String baseUrl = "https://explorer.zcoin.io/ext/getbalance/"+address;
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://explorer.zcoin.io").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, "");
        return retrofit.create(PublicApi.class).getDataFromPublicApi(baseUrl);
    }
}
