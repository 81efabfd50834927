/*
 * POST with no body to /v1/balances; every input, including the value passed as nonce for the
 * payload header, travels in headers.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BitfinexApiService {
    /**
     * The leading slash resolves the path against the host root, dropping any path in the base
     * url.
     */
    @POST("/v1/balances")
    Call<ResponseBody> getBalance(
            @Header("Content-Type") String contentType,
            @Header("Accept") String accept,
            @Header("X-BFX-APIKEY") String key,
            @Header("X-BFX-PAYLOAD") String nonce,
            @Header("X-BFX-SIGNATURE") String sign
    );
}
