/*
 * Form POST to balance/ with key, signature and nonce as form fields; the relative path is
 * resolved against the base url's path.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CEXApiService {
    @FormUrlEncoded
    @POST("balance/")
    Call<ResponseBody> getBalance(
            @Field("key") String key,
            @Field("signature") String sign,
            @Field("nonce") String nonce
    );
}
