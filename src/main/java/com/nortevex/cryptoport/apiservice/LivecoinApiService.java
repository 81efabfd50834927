/*
 * GET for a balance at a caller-built url with Api-Key and Sign headers; any request parameters
 * must already be in the url.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface LivecoinApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("Api-Key") String key,
                                  @Header("Sign") String sign
    );
}
