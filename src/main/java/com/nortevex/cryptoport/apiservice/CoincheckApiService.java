/*
 * GET for a balance at a caller-built url, authenticated only through the ACCESS-KEY, ACCESS-NONCE
 * and ACCESS-SIGNATURE headers.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface CoincheckApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("ACCESS-KEY") String apiKey,
                                  @Header("ACCESS-NONCE") String nonce,
                                  @Header("ACCESS-SIGNATURE") String sign
    );
}
