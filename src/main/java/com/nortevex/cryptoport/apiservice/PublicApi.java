/*
 * Unauthenticated GET to any caller-given url, returning the raw response body unparsed.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PublicApi {
    @GET
    Call<ResponseBody> getDataFromPublicApi(@Url String url);

}
