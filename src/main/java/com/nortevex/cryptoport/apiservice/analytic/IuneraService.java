/*
 * Retrofit endpoint that POSTs a caller-built request body to the events path, with the content
 * type sent as a header, and returns the raw response body.
 */
package com.nortevex.cryptoport.apiservice.analytic;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IuneraService {
    @POST("events?accesskey=YOUR_ACCESS_KEY")
    Call<ResponseBody> events(@Header("Content-Type") String contentType, @Body RequestBody body);
}
