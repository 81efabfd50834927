/*
 * Retrofit form POST for a balance to a caller-chosen url, with key and hash headers and every
 * form field passed in one map.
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

public interface BitbayApiService {
    /**
     * Retrofit rejects a null key or value in the field map, so callers must fill every entry.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("API-Key") String key,
                                  @Header("API-Hash") String sign,
                                  @FieldMap Map<String,String> params
    );

}
