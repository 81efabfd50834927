/*
 * Form POST to /tapi/v3/ with TAPI-ID and TAPI-MAC headers; the nonce and method go as tapi_nonce
 * and tapi_method form fields.
 */
package com.nortevex.cryptoport.apiservice;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MercadoApiService {
    /**
     * The leading slash drops any path in the base url, so the call always goes to /tapi/v3/ on
     * the host.
     */
    @FormUrlEncoded
    @POST("/tapi/v3/")
    Call<ResponseBody> getBalance(@Header("TAPI-ID") String apiKey,
                             @Header("TAPI-MAC") String tapiMac,
                             @Field("tapi_nonce") String nonce,
                             @Field("tapi_method") String method);
}
