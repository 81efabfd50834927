/*
 * Form POST to /info/balance with key, signature and nonce headers; the endpoint and currency
 * values travel as form fields.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BithumbApiService {
    /**
     * The leading slash ignores any path in the base url, and Retrofit leaves a null currency
     * field out of the body.
     */
    @FormUrlEncoded
    @POST("/info/balance")
    Call<ResponseBody> getBalance(@Header("Api-Key") String apiKey,
                                  @Header("Api-Sign") String signature,
                                  @Header("Api-Nonce") String nonce,
                                  @Field("endpoint") String endpoint,
                                  @Field("currency") String currency);
}
