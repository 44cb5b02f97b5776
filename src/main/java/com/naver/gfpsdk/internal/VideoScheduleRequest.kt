/*
 * Requests a video ad schedule. VideoScheduleRequest2 builds a GET for the "vas" path, with query
 * parameters taken from one AdConfig and a User-Agent header from ServicesFacade.getServiceId().
 * Like the initialization request, its properties are computed once at construction and returned
 * as an already-succeeded task. VideoScheduleRequestFactory binds one AdConfig and makes a new
 * request per cancellation token. VideoScheduleRequest runs that factory and parses the reply.
 */
package com.naver.gfpsdk.internal

import ads.services.ServicesFacade
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.network.BaseRequest
import com.naver.ads.network.NetworkRequest
import com.naver.ads.network.Request
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.UriBuilder
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdConfig
import com.naver.gfpsdk.GfpConfig
import com.naver.gfpsdk.VideoScheduleResponse
import org.json.JSONObject

internal class VideoScheduleRequest(
    requestFactory: VideoScheduleRequest2.VideoScheduleRequestFactory,
    cancellationToken: CancellationSignal2?,
    tags: Map<Any, Any>
) : BaseRequest<VideoScheduleResponse>(requestFactory, cancellationToken, tags) {
    /**
     * A body that is not a JSON object throws from the JSONObject constructor before fromJson
     * runs.
     */
    override fun parseResponse(body: String): VideoScheduleResponse? {
        return VideoScheduleResponse.fromJson(JSONObject(body))
    }
}

data class VideoScheduleRequest2(
    val videoAdScheduleParam: AdConfig,
    val cancellationToken: CancellationSignal2?
): NetworkRequest(cancellationToken) {

    /**
     * The query is vsi=adId, rl=formatRollFlags(), ct=platform, vcl=startTime and so=endTime. The
     * builder writes these names as literals rather than through the KEY_ constants, so renaming a
     * parameter means editing both places.
     */
    private val requestProperties: Task2<HttpRequestProperties> = DeferredUtils.succeeded(
        HttpRequestProperties.Builder()
            .uri(
                Preconditions.checkNotNull(
                    UriBuilder.fromUrl(GfpConfig.NetworkConfig.getGfpServerUrl())
                        .addPath("vas")
                        .addParam("vsi", videoAdScheduleParam.adId)
                        .addParam("rl", videoAdScheduleParam.formatRollFlags())
                        .addParam("ct", videoAdScheduleParam.platform)
                        .addParam("vcl", videoAdScheduleParam.startTime)
                        .addParam("so", videoAdScheduleParam.endTime)
                        .build()
                )
            )
            .method(HttpMethod.GET)
            .headers("User-Agent" to ServicesFacade.getServiceId())
            .build()
    )

    override fun getRequestPropertiesDeferred(): Task2<HttpRequestProperties> = requestProperties

    /**
     * The same AdConfig is reused for every request this factory creates, so a retry sends
     * identical query values.
     */
    class VideoScheduleRequestFactory(private val videoAdScheduleParam: AdConfig)
        : Request.Factory {
        override fun create(cancellationToken: CancellationSignal2?): Request {
            return VideoScheduleRequest2(videoAdScheduleParam, cancellationToken)
        }
    }

    companion object {
        const val KEY_VAS = "vas"
        const val KEY_VSI = "vsi"
        const val KEY_RL = "rl"
        const val KEY_CT = "ct"
        const val KEY_VCL = "vcl"
        const val KEY_SO = "so"
    }
}
