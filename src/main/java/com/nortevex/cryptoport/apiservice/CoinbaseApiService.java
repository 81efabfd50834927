/*
 * GET for a balance at a caller-built url, authenticated by key, signature and timestamp headers
 * plus a CB-VERSION header whose value the caller supplies.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface CoinbaseApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("CB-ACCESS-KEY") String apiKey,
                                  @Header("CB-ACCESS-SIGN") String signature,
                                  @Header("CB-ACCESS-TIMESTAMP") String timestamp,
                                  @Header("CB-VERSION") String cbVersion
    );
}
