/*
 * Loads an NDA rewarded full-screen video ad, shows it in a separate full-screen activity and
 * turns its events into rewarded-adapter callbacks. doRequestAd starts an asynchronous load, and
 * its completion handler stores the ad, attaches this adapter as event and error listener, and
 * creates a broadcast receiver keyed by a fresh channel id. showAd must follow a successful load:
 * it registers that receiver on the caller's activity and launches the full-screen activity with
 * the same channel id, so lifecycle broadcasts from that screen reach the stored ad. Close, error
 * and destroy all run releaseActivity, which tears down the ad, the receiver registration and both
 * activity references.
 */
package com.naver.gfpsdk.mediation

import ad.omid.CreativeType
import ad.omid.ProductType
import ad.omid.RenderType
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.naver.ads.deferred.Task2 as Deferred
import com.naver.ads.deferred.addCompleteCallback
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.RewardItem as Reward
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.GfpEventSender
import com.naver.gfpsdk.internal.mediation.nativead.FullScreenBroadcastReceiver as InLineAd
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventListener
import com.naver.gfpsdk.internal.mediation.nativead.NdaAdEvent.NdaAdEventType
import com.naver.gfpsdk.internal.mediation.nativead.NdaErrorListener
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenLifecycle
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenAd
import ads.services.NaverAdsLogger as AdsLogger
import java.lang.ref.WeakReference

/**
 * NDA adapter that loads and shows a rewarded full-screen video ad.
 */
@Provider(
    creativeType = [CreativeType.VIDEO],
    productType = ProductType.REWARDED,
    renderType = [RenderType.NDA_VIDEO],
)
internal class NdaRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: GfpEventSender,
    extraParameter: Bundle,
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    NdaAdEventListener,
    NdaErrorListener {
    /**
     * Set only by a successful load; isLoaded reports whether it is non-null.
     */
    @VisibleForTesting
    internal var fullScreenAd: FullScreenAd? = null

    /**
     * Created when the load succeeds, registered on the activity in showAd and unregistered in
     * releaseActivity.
     */
    @VisibleForTesting
    internal var receiver: InLineAd? = null

    /**
     * Built from the load time in milliseconds and the ad's hash code, e.g. "123_456", and given
     * to both the receiver and the launch intent so they share one channel.
     */
    @VisibleForTesting
    internal var receiveChannelId = ""

    /**
     * Weak, so the adapter does not keep the launching activity alive; releaseActivity unregisters
     * the receiver from this same activity.
     */
    @VisibleForTesting
    internal var activityRef: WeakReference<Activity?>? = null

    companion object {
        const val KEY_PREVENT_LEAVE = "prevent_leave"
        const val KEY_REWARD_GRANT = "reward_grant"
        const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"
        const val KEY_VIDEO_LOAD_TIMEOUT = "video_load_timeout"
        private const val TAG = "NdaRewardedAdapter"

        /**
         * Fixed reward reported on every completion: type "NDA", amount 1.
         */
        @VisibleForTesting
        internal val DEF_REWARD = Reward("NDA", 1)

        private fun handleRequestResult(
            adapter: NdaRewardedAdapter,
            task: Deferred<FullScreenAd>,
        ) {
            // Any exception thrown in this block, including a failed cast of the result, ends up
            // in onFailure as a LOAD_PARAM_ERROR.
            runCatching {
                Preconditions
                    .checkNotNull(task.result) as FullScreenAd
            }.onSuccess {
                // Listeners are attached before adLoaded, so later events and errors reach
                // onAdEvent and onAdError.
                adapter.fullScreenAd = it.apply {
                    setErrorListener(adapter)
                    setEventListener(adapter)
                }
                adapter.receiveChannelId = System.currentTimeMillis().toString() + "_" + it.hashCode()
                // Each lifecycle callback forwards to the stored ad and does nothing while
                // fullScreenAd is null.
                adapter.receiver = InLineAd(
                    object : NdaFullScreenLifecycle {
                        override fun onAdReadyToStart() {
                            AdsLogger.info(TAG, "onAdReadyToStart")
                            adapter.fullScreenAd?.bindViews(adapter.getClickHandler())
                        }

                        override fun onAdDestroyed() {
                            AdsLogger.info(TAG, "onAdDestroyed")
                            adapter.fullScreenAd?.release()
                        }

                        override fun onConfigurationChanged(newConfig: Configuration?) {
                            AdsLogger.info(TAG, "onConfigurationChanged")
                            newConfig?.also {
                                adapter.fullScreenAd?.onConfigurationChanged(it)
                            }
                        }

                        override fun onAdHidden() {
                            AdsLogger.info(TAG, "onAdHidden")
                            adapter.fullScreenAd?.pause()
                        }

                        override fun onAdShown() {
                            AdsLogger.info(TAG, "onAdShown")
                            adapter.fullScreenAd?.resume()
                        }
                    },
                    adapter.receiveChannelId
                )

                // Called last, once the receiver and channel id exist, since showAd depends on
                // both.
                adapter.adLoaded()
            }.onFailure {
                adapter.adError(
                    GfpError.create(
                        GfpErrorCode.LOAD_PARAM_ERROR,
                        "GFP_FAILED_TO_RESOLVE",
                        it.message
                    )
                )
            }
        }
    }

    /**
     * A non-positive delay maps to INVALID_EXPIRE_TIME: 0 gives INVALID_EXPIRE_TIME, 60000 stays
     * 60000.
     */
    public override fun getExpirationDelay(): Long {
        return if (adInfo.expirationDelay > 0) adInfo.expirationDelay else INVALID_EXPIRE_TIME
    }

    public override fun isAdInvalidated(): Boolean {
        val expirationDelay = getExpirationDelay()
        // The expired flag is consulted only when a positive delay applies; otherwise the ad never
        // counts as invalidated.
        return if (expirationDelay > 0) {
            expired.get()
        } else {
            false
        }
    }

    override fun doRequestAd() {
        // Bundle.getInt yields 0 when a key is absent.
        val videoAdChoice = extraParameters.getInt("video_adchoice")
        val vastMaxRedirects = extraParameters.getInt("vast_max_redirect")
        FullScreenAd.loadFullScreenAd(adInfo, videoAdChoice, vastMaxRedirects)
            .addCompleteCallback { handleRequestResult(this@NdaRewardedAdapter, it) }
        // Reported right after starting the load, without waiting for its result.
        adRequested()
    }

    override fun isLoaded(): Boolean {
        return fullScreenAd != null
    }

    override fun showAd(activity: Activity?): Boolean {
        // When the base class refuses, nothing is registered or launched.
        if (!super.showAd(activity)) {
            return false
        }
        // A destroyed activity is treated like a null one and falls through to the "Null
        // activity." error.
        activity?.takeIf { !it.isDestroyed }?.let {
            activityRef = WeakReference(it)
            runCatching {
                val orientation = DeviceInfo.getDisplayRotationAdjusted(it)
                // From API 33 the flag variant is used, registering the receiver as not exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.registerReceiver(receiver, receiver?.intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    it.registerReceiver(receiver, receiver?.intentFilter)
                }
                // The channel id extra lets the full-screen activity address this adapter's
                // receiver; orientation is added only when it could be read.
                FullScreenActivity.createIntent(it).apply {
                    putExtra("gfp_receive_channel_id", receiveChannelId)
                    orientation?.let { putExtra("gfp_orientation", it) }
                }.run { FullScreenActivity.startFullScreen(it, this) }
            }
                .onFailure {
                    adError(
                        GfpError.create(
                            GfpErrorCode.REWARDED_RENDERING_ERROR,
                            "GFP_INTERNAL_ERROR",
                            it.message ?: "Failed to show"
                        )
                    )
                }
                .onSuccess { return true }
        } ?: adError(
            GfpError.create(GfpErrorCode.REWARDED_RENDERING_ERROR, "GFP_INTERNAL_ERROR", "Null activity.")
        )
        return false
    }

    /**
     * Can run several times, from close, error and destroy. fullScreenAd is not cleared, so
     * release and destroy may repeat; runCatching absorbs any exception they throw.
     */
    @VisibleForTesting
    internal fun releaseActivity() {
        runCatching {
            fullScreenAd?.apply {
                release()
                destroy()
            }
        }
        try {
            // An exception from unregistering or finishing is only logged, and the finally block
            // still clears both references.
            activityRef?.get()?.unregisterReceiver(receiver)
            // The full-screen activity is reached through FullScreenAd's shared reference, not
            // through activityRef.
            FullScreenAd.activityRef?.get()?.finish()
        } catch (e: Exception) {
            AdsLogger.warn(TAG, "Failed to finish activity successfully. (errorMessage: ${e.message})")
        } finally {
            FullScreenAd.activityRef?.clear()
            FullScreenAd.activityRef = null
            activityRef?.clear()
            activityRef = null
        }
    }

    override fun onAdEvent(adEvent: NdaAdEvent) {
        when (adEvent.type) {
            NdaAdEventType.AD_CLICKED -> {
                adClicked()
            }

            NdaAdEventType.FULL_SCREEN_AD_START -> {
                adStarted()
            }

            NdaAdEventType.FULL_SCREEN_AD_COMPLETE -> {
                // Completion always grants DEF_REWARD.
                adCompleted(DEF_REWARD)
            }

            NdaAdEventType.FULL_SCREEN_AD_CLOSED -> {
                // A missing "elapsed_time" gives null; a non-numeric string would throw from
                // toLong.
                adClosed((adEvent.data["elapsed_time"] as String?)?.toLong())
                // Released after adClosed, so the close is reported before teardown.
                releaseActivity()
            }

            NdaAdEventType.FULL_SCREEN_AD_IMPRESSION -> adViewableImpression()

            else -> AdsLogger.debug(TAG, "Do not handle event: ${adEvent.type.name}")
        }
    }

    override fun onAdError(error: GfpError) {
        AdsLogger.warn(TAG, "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s", error.errorCode, error.errorSubCode, error.errorMessage)
        // The error is reported first and resources released afterwards, as on close.
        adError(error)
        releaseActivity()
    }

    public override fun destroy() {
        super.destroy()
        // After the base destroy, the same release path used on close runs.
        releaseActivity()
    }
}
