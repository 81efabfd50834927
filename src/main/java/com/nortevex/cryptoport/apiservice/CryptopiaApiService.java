/*
 * POST to GetBalance/ with a prebuilt raw request body plus Content-Type and Authorization
 * headers, so the caller fully controls the body bytes.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CryptopiaApiService {
    @POST("GetBalance/")
    Call<ResponseBody> getBalance(
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Body RequestBody body
    );
}
