/*
 * Form POST of a balance request to tapi/, relative to the base url, with Key and Sign headers and
 * nonce and method form fields.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BitcoinIndonesiaApiService {
    /**
     * If the base url lacks a trailing slash, tapi/ replaces its last path segment instead of
     * being appended.
     */
    @FormUrlEncoded
    @POST("tapi/")
    Call<ResponseBody> getBalance(
            @Header("Key") String key,
            @Header("Sign") String sign,
            @Field("nonce") String nonce,
            @Field("method") String method
    );
}
