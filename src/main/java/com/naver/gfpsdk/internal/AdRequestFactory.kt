/*
 * Builds the SDK's request objects, each taking an optional cancellation signal and a tag map. The
 * three plain variants all end in createRequestWithTags. It wraps fixed HTTP properties in an
 * HttpCall whose NetworkRequest returns them as an already-succeeded deferred. The other methods
 * pair a request factory, built from an ad parameter with a signals task, or from a video schedule
 * config, with its matching request class.
 */
package com.naver.gfpsdk.internal

import android.os.Bundle
import androidx.annotation.RestrictTo
import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.deferred.Task2
import com.naver.ads.network.HttpCall
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.NetworkRequest
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.AdConfig
import com.naver.gfpsdk.AdParam

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AdRequestFactory {

    /**
     * Uses no cancellation signal and an empty tag map.
     */
    @JvmStatic
    @JvmOverloads
    fun createRequest(
        httpRequestProperties: HttpRequestProperties
    ) = createRequestWithTags(httpRequestProperties, null, emptyMap())

    @JvmStatic
    @JvmOverloads
    fun createRequestWithDeferred(
        httpRequestProperties: HttpRequestProperties,
        deferred: CancellationSignal2?
    ) = createRequestWithTags(httpRequestProperties, deferred, emptyMap())

    /**
     * HttpCall calls the lambda with a signal to build the NetworkRequest. Each request built this
     * way reports the same properties captured here, already resolved.
     */
    @JvmStatic
    @JvmOverloads
    fun createRequestWithTags(
        httpRequestProperties: HttpRequestProperties,
        deferred: CancellationSignal2?,
        tags: Map<Any, Any>
    ) = HttpCall(
        { signal -> object : NetworkRequest(signal) { override fun getRequestPropertiesDeferred() = DeferredUtils.succeeded(httpRequestProperties) } },
        deferred,
        tags
    )

    /**
     * The Bundle task is passed unresolved to AdCallRequest.RequestFactory together with the ad
     * parameter.
     */
    @JvmStatic
    fun createSignalsRequest(
        adParam: AdParam,
        signalsBundleDeferred: Task2<Bundle>,
        deferred: CancellationSignal2? = null,
        tags: Map<Any, Any> = emptyMap()
    ) = AdStyleRequest(
        AdCallRequest.RequestFactory(adParam, signalsBundleDeferred),
        deferred,
        tags
    )

    /**
     * The factory takes no arguments, so only the signal and the tags vary between calls.
     */
    @JvmStatic
    fun createPlainRequest(
        deferred: CancellationSignal2? = null,
        tags: Map<Any, Any> = emptyMap()
    ) = InitializationResponseRequest(
        InitializationRequest.Factory(),
        deferred,
        tags
    )

    @JvmStatic
    fun createVideoScheduleRequest(
        videoAdScheduleParam: AdConfig,
        deferred: CancellationSignal2? = null,
        tags: Map<Any, Any> = emptyMap()
    ) = VideoScheduleRequest(
        VideoScheduleRequest2.VideoScheduleRequestFactory(videoAdScheduleParam),
        deferred,
        tags
    )
}
