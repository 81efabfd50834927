/*
 * GET for a balance at a caller-built url with key, signature, timestamp and passphrase headers;
 * it shares three header names with CoinbaseApiService but sends a passphrase instead of a
 * version.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface GDaxApiService {
    @GET
    Call<ResponseBody> getBalance(@Url String url,
                                  @Header("CB-ACCESS-KEY") String apiKey,
                                  @Header("CB-ACCESS-SIGN") String signature,
                                  @Header("CB-ACCESS-TIMESTAMP") String timestamp,
                                  @Header("CB-ACCESS-PASSPHRASE") String passphrase
    );
}
