/*
 * Form POST to tapi/ with Key and Sign headers and nonce and method form fields, the same request
 * shape as BitcoinIndonesiaApiService.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface YobitApiService {
    @FormUrlEncoded
    @POST("tapi/")
    Call<ResponseBody> getBalance(
            @Header("Key") String key,
            @Header("Sign") String sign,
            @Field("nonce") String nonce,
            @Field("method") String method
    );
}
