/*
 * Retrofit endpoint that POSTs a caller-built body to the balance path, with the content type as a
 * header, and returns the raw response.
 */
package com.nortevex.cryptoport.apiservice.privatewallet;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BTCApiService {
    @POST("balance")
    Call<ResponseBody> getBalance(@Header("Content-Type") String contentType, @Body RequestBody body);
}
