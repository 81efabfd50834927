package com.nortevex.cryptoport.apiadapter.privatewallet;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Base for the private-wallet adapters: one request for an address's balance, and the parser of
 * its reply.
 */
public abstract class CoinApiAdapter {

    /**
     * Returns the balance in whole coins, or -1 when nothing can be parsed.
     */
    public abstract double getBalance(String responseBody);

    public abstract Call<ResponseBody> loadBalanceData(String address, String symbol, String tokenAddress);
}
