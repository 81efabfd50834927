/*
 * GET for a balance at a caller-built url, sending Content-Type, key, nonce and signature as
 * headers; a GET carries no body, so Content-Type is only a plain header here.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface KucoinApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("Content-Type") String contentType,
                                  @Header("KC-API-KEY") String apiKey,
                                  @Header("KC-API-NONCE") String nonce,
                                  @Header("KC-API-SIGNATURE") String signature

    );
}
