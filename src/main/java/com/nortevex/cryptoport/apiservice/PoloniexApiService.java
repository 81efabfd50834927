/*
 * Three Retrofit calls: two signed form POSTs to tradingApi that take Key and Sign headers with
 * nonce and command fields, and one unsigned GET to public.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PoloniexApiService {


    /**
     * The command form field selects the operation, and getTradingApi sends the same request shape
     * so other commands can reuse it.
     */
    @FormUrlEncoded
    @POST("tradingApi")
    Call<ResponseBody> getBalance(@Header("Key") String key,
                                  @Header("Sign") String sign,
                                  @Field("nonce") String nonce,
                                  @Field("command") String command

    );

    /**
     * Sends the command as a query parameter with no credentials or headers.
     */
    @GET("public")
    Call<ResponseBody> getPublicMethode(
            @Query("command") String command
    );

    @FormUrlEncoded
    @POST("tradingApi")
    Call<ResponseBody> getTradingApi(@Header("Key") String key,
                                     @Header("Sign") String sign,
                                     @Field("nonce") String nonce,
                                     @Field("command") String command
    );

}
