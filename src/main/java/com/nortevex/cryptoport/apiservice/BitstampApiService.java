/*
 * Form POST for a balance with no custom headers, so any credentials and signature must be among
 * the map fields sent to the url.
 */
package com.nortevex.cryptoport.apiservice;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BitstampApiService {
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getBalance(@Url String url,
                                  @FieldMap Map<String, String> params
    );

}
