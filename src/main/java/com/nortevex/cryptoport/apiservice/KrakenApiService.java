/*
 * Form POST to Balance with API-Key and API-Sign headers and the nonce as the only form field; the
 * path resolves relative to the base url.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface KrakenApiService {
    @FormUrlEncoded
    @POST("Balance")
    Call<ResponseBody> getBalance(@Header("API-Key") String apiKey,
                                  @Header("API-Sign") String apiSign,
                                  @Field("nonce") String nonce

    );
}
