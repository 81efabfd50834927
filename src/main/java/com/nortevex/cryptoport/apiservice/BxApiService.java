/*
 * Form POST to balance whose key, nonce and signature all go in the body as form fields, with no
 * custom headers.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BxApiService {
    @FormUrlEncoded
    @POST("balance")
    Call<ResponseBody> getBalance(
            @Field("key") String key,
            @Field("nonce") String nonce,
            @Field("signature") String sign
    );
}
