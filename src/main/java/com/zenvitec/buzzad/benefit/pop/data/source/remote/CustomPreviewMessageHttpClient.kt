/*
 * Declares the Retrofit endpoint, so fetchConfig("abc") builds a GET to
 * v3/custom-preview-message/config?unit_id=abc relative to the base URL and returns an unexecuted
 * Call.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.remote

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CustomPreviewMessageHttpClient {
    @GET("v3/custom-preview-message/config")
    fun fetchConfig(@Query("unit_id") unitId: String) : Call<CustomPreviewMessageConfig>
}
