/*
 * GET for a balance with an api version, content type and X-Quoine-Auth token sent as headers;
 * Retrofit turns the int version into its decimal string.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface QuoinexApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("X-Quoine-API-Version") int version,
                                  @Header("Content-Type") String contentType,
                                  @Header("X-Quoine-Auth") String JWTToken
    );
}
