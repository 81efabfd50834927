/*
 * Retrofit GET for a balance: the caller builds the whole url, and only the key is added, in the
 * X-MBX-APIKEY header.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

//param is not in the body
public interface BinanceApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url, @Header("X-MBX-APIKEY") String apiKey);

}
