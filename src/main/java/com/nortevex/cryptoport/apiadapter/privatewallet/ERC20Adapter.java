/*
 * Reads a token balance for a wallet address from a token-balance API. loadBalanceData puts the
 * token address and then the wallet address into the path, and getBalance returns the "balance"
 * field of the reply.
 */
package com.nortevex.cryptoport.apiadapter.privatewallet;

import com.nortevex.cryptoport.apiservice.PublicApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ERC20Adapter extends CoinApiAdapter {

    @Override
    public double getBalance(String result) {
        try {
            // The balance is returned as given, with no decimal scaling; any failure gives -1.
            return (new JSONObject(result)).getDouble("balance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Call<ResponseBody> loadBalanceData(String address, String symbol, String tokenaddress) {
        String data = "";
        String base = "https://api.tokenbalance.com/token/";
        base = base + tokenaddress + "/" + address;
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.etherscan.io/").build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, data);
        return retrofit.create(PublicApi.class).getDataFromPublicApi(base);
    }
}
