/*
 * Form POST to user_info/ with Key and Sign headers and the nonce as the only form field.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ExmoApiservice {
    @FormUrlEncoded
    @POST("user_info/")
    Call<ResponseBody> getBalance(
            @Header("Key") String key,
            @Header("Sign") String sign,
            @Field("nonce") String nonce
    );
}
