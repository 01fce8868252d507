/*
 * Declares the Retrofit endpoints of the Reggie registration service: a preregistration lookup and
 * a copy lookup, each with a path version and a locale query, and a registration post whose body
 * Gson writes as JSON.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.internal.response.PreregistrationResponse;
import com.dranotix.voltron.internal.response.RegisterResponse;
import com.dranotix.voltron.param.RegisterBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Reggie registration API, relative to {@link ReggieEndpointHelper#getEndpoint()}.
 */
interface ReggieApi {

    @GET("reggie/{version}/preregistration")
    Call<PreregistrationResponse> preregistration(@Path("version") String version, @Query("locale") String locale);

    @POST("reggie/v1/register")
    Call<RegisterResponse> register(@Body RegisterBody registerBody);

    /**
     * The response body is read as a flat JSON object into a map from string keys to string
     * values.
     */
    @GET("reggie/{version}/copy/{system}")
    Call<Map<String, String>> getCopy(@Path("version") String version, @Path("system") String system,
                                      @Query("locale") String locale);
}
