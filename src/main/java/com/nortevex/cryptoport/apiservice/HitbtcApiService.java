/*
 * GET for a balance at a caller-built url, with only an X-Signature header added.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface HitbtcApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url, @Header("X-Signature") String signature);

}
