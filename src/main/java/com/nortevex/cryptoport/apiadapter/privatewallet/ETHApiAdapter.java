/*
 * Fetches an account balance from a block-explorer API and converts it to whole coins.
 * loadBalanceData builds the account URL, and getBalance scales the "balance" field.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ETHApiAdapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {
        try {
            // Divides by 10^18, so 1500000000000000000 becomes 1.5; any failure gives -1.
            return (new JSONObject(result)).getDouble("balance")/Math.pow(10.0D, 18.0D);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String extra, String extra2) {
        String data = "";
        // Prepends "0x", so address must be passed without that prefix; both extra parameters are
        // ignored.
        String base = "https://etherchain.org/api/account/0x" + address;
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.etherscan.io/").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, data);
        return retrofit.create(PublicApi.class).getDataFromPublicApi(base);
    }
}
