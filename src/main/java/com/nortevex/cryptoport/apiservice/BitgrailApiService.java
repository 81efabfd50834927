/*
 * Form POST for a balance to a caller-chosen url, with KEY and SIGNATURE headers and all form
 * fields supplied as a map.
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

public interface BitgrailApiService {
    /**
     * Map entries are url-encoded into the body in the map's own iteration order.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("KEY") String key,
                                  @Header("SIGNATURE") String sign,
                                  @FieldMap Map<String,String> params
    );
}
