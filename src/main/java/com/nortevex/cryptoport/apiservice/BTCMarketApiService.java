/*
 * Declares a Retrofit GET call for an account balance; the caller supplies the whole path plus the
 * apikey, timestamp and signature headers.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface BTCMarketApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String path,
                                  @Header("apikey") String apikey,
                                  @Header("timestamp") String timestamp,
                                  @Header("signature") String sign
    );
}
