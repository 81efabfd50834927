/*
 * Form POST for a balance to a caller-chosen url with Key and Sign headers and form fields
 * supplied as a map, whose null keys or values Retrofit rejects.
 */
package com.nortevex.cryptoport.apiservice;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GateioApiService {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getBalance(
            @Url String url,
            @Header("Key") String key,
            @Header("Sign") String sign,
            @FieldMap Map<String, String> hashMap
    );

}
