/*
 * GET for a balance: the caller builds the whole url and passes its signature in the apisign
 * header.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface BittrexApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url, @Header("apisign") String apisign);
}
