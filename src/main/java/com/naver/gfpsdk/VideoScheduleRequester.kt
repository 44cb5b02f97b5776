/*
 * Sends a single video schedule request built from an AdConfig and hands the outcome to a
 * VideoAdSession. A schedule with at least one ad break goes to applyScheduleResponse. Failures
 * and empty schedules go to notifyScheduleError, always with VIDEO_SCHEDULE_REQUEST_ERROR and a
 * subcode. A cancellation token created with the requester is given to the request at
 * construction, so cancel can reach it through the shared source.
 */
package com.naver.gfpsdk

import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.CancellationSignal2 as CancellationToken
import com.naver.ads.deferred.CancellationSignal3 as CancellationTokenSource
import com.naver.ads.network.Caller
import com.naver.ads.network.RequestException
import com.naver.ads.network.HttpResponse as Response
import com.naver.ads.network.UnmarshallException
import com.naver.gfpsdk.internal.AdRequestFactory
import com.naver.gfpsdk.internal.VideoScheduleRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import ads.services.NaverAdsLogger as AdLogger

/**
 * Requests the video ad schedule from the ad server.
 */
public class VideoScheduleRequester internal constructor(
    videoAdScheduleParam: AdConfig,
    private val videoAdScheduleManager: VideoAdSession
) {
    /**
     * Guards against issuing the request twice.
     */
    private val requested: AtomicBoolean = AtomicBoolean(false)
    private val deferredSource: CancellationTokenSource = CancellationTokenSource()
    /**
     * The token is bound into scheduleRequest at construction, so cancel() works through the
     * source even before requestVideoSchedule runs.
     */
    private val deferredRequest: CancellationToken = deferredSource.getToken()

    @VisibleForTesting
    internal val scheduleRequest: VideoScheduleRequest =
        AdRequestFactory.createVideoScheduleRequest(videoAdScheduleParam, deferredRequest)

    /**
     * Cancels the video schedule request.
     */
    public fun cancel() {
        deferredSource.cancel()
    }

    /**
     * To request the video schedule specified by [AdConfig].
     *
     * @throws IllegalStateException Thrown If it has already been requested.
     */
    @Throws(IllegalStateException::class)
    public fun requestVideoSchedule() {
        // compareAndSet lets only the first caller through, even across threads. Any later call
        // throws, including after a failed or cancelled attempt.
        if (!requested.compareAndSet(false, true)) {
            throw IllegalStateException("You have already requested the VideoSchedule.")
        }
        scheduleRequest.request(object : Caller.Callback<VideoScheduleResponse> {
            override fun onFailure(caller: Caller<VideoScheduleResponse>, exception: Exception) {
                // A RequestException maps to GFP_SERVER_ERROR, an unmarshalling or cancellation
                // exception maps to GFP_INTERNAL_ERROR, and any other exception type maps to
                // GFP_NETWORK_ERROR.
                val (errorType, subCode) = when (exception) {
                    is RequestException -> GfpErrorCode.VIDEO_SCHEDULE_REQUEST_ERROR to "GFP_SERVER_ERROR"
                    is UnmarshallException, is CancellationException -> {
                        GfpErrorCode.VIDEO_SCHEDULE_REQUEST_ERROR to "GFP_INTERNAL_ERROR"
                    }
                    else -> GfpErrorCode.VIDEO_SCHEDULE_REQUEST_ERROR to "GFP_NETWORK_ERROR"
                }
                videoAdScheduleManager.notifyScheduleError(
                    GfpError.create(errorType, subCode, exception.message)
                )
            }

            override fun onResponse(caller: Caller<VideoScheduleResponse>, response: Response<VideoScheduleResponse>) {
                // takeIf turns a body with an empty adBreaks list into null, so that case is
                // reported as GFP_AD_SCHEDULE_EMPTY instead of being applied.
                val videoScheduleResponse = response
                    .body
                    .takeIf { it.adBreaks.isNotEmpty() }
                if (videoScheduleResponse != null) {
                    videoAdScheduleManager.applyScheduleResponse(videoScheduleResponse)
                } else {
                    AdLogger.warn(LOG_TAG, "videoAdSchedule is empty.")
                    videoAdScheduleManager.notifyScheduleError(
                        GfpError.create(
                            GfpErrorCode.VIDEO_SCHEDULE_REQUEST_ERROR,
                            "GFP_AD_SCHEDULE_EMPTY",
                            "videoAdSchedule is empty."
                        )
                    )
                }
            }
        })
    }

    public companion object {
        private val LOG_TAG = VideoScheduleRequester::class.java.simpleName
    }
}
