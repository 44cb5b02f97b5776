package com.zenvitec.lib.apiclient.feature.ad

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/** The reward server's ad list (the path of AdsRequest). */
interface AdServiceApi {
    @GET("v3/ads")
    fun getAds(
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): Single<AdsResponse>
}
