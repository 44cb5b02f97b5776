/*
 * Declares Retrofit calls for video ad traffic, each aimed at a URL supplied per call: two GETs
 * that deserialize a VAST or direct video ad, and two POSTs whose bodies are ignored. Every call
 * sends the isAuthTokenRequired: false header. Each returns Single<Response<...>>, so HTTP error
 * statuses arrive as a Response rather than as a stream error.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.core.models.DirectVideoAd
import com.zenvitec.buzzad.benefit.core.models.VastVideoAd
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface VideoEventServiceApi {

    @Headers("isAuthTokenRequired: false")
    @GET
    fun fetchVastVideo(
        @Url url: String
    ): Single<Response<VastVideoAd>>

    @Headers("isAuthTokenRequired: false")
    @GET
    fun fetchDirectVideo(
        @Url url: String
    ): Single<Response<DirectVideoAd>>

    @Headers("isAuthTokenRequired: false")
    @FormUrlEncoded
    @POST
    fun postToUrlWithFields(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Single<Response<Void>>

    /**
     * Sends the same kind of string map as a JSON body through the Retrofit converter instead of
     * as form fields.
     */
    @Headers("isAuthTokenRequired: false", "Content-Type: application/json")
    @POST
    fun postToUrlWithRequestBody(
        @Url url: String,
        @Body body: Map<String, String>
    ): Single<Response<Void>>
}
