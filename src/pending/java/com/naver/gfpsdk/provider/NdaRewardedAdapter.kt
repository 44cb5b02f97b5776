/*
 * Adapts a full-screen video ad to the rewarded adapter contract. doRequestAd loads a
 * FullScreenAd, registers this adapter for its listener and ad-event callbacks, and builds a
 * ChannelReceiver under a fresh channel id. showAd registers that receiver on the caller's
 * activity and starts FullScreenActivity with the same id, so the activity's lifecycle callbacks
 * come back through the receiver to the ad. Ad events are mapped to adapter callbacks, and a
 * close, an error or destroy tears down the ad, receiver and activity references through
 * releaseActivity. showAd relies on the receiver and channel id that a successful load sets up.
 */
package com.naver.gfpsdk.provider

import adtypes.CreativeType
import adtypes.ProductType
import adtypes.RenderType

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.naver.ads.util.ActivityUtils
import com.naver.ads.util.ensureNotNull
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.ErrorCode
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.Reward
import com.naver.gfpsdk.internal.AdSource
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.provider.AdEvent
import com.naver.gfpsdk.internal.provider.ChannelReceiver
import com.naver.gfpsdk.internal.provider.FullScreenAdListener
import com.naver.gfpsdk.internal.provider.FullScreenCallback
import com.naver.gfpsdk.internal.provider.fullscreen.FullScreenActivity
import com.naver.gfpsdk.internal.provider.fullscreen.FullScreenAd

import java.lang.ref.WeakReference

import logging.Logger

@Provider(
    creativeType = CreativeType.VIDEO,
    productType = ProductType.REWARDED,
    renderType = RenderType.NDA_VIDEO
)
class NdaRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: AdSource,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter),
    AdEvent.Listener, FullScreenAdListener {
    companion object {
        private const val TAG = "NdaRewardedAdapter"

        /**
         * Passed to adCompleted on every FULL_SCREEN_AD_COMPLETE event, whatever the ad itself
         * contains.
         */
        @VisibleForTesting
        internal val DEF_REWARD = Reward("NDA", 1)

        const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"
        const val KEY_PREVENT_LEAVE = "prevent_leave"
        const val KEY_VIDEO_LOAD_TIMEOUT = "video_load_timeout"

        const val KEY_PRIVACY_URL = "privacy_from_wf"
        const val KEY_REWARD_GRANT = "reward_grant"
    }

    /**
     * Set only when a load succeeds; isLoaded reports whether it is non-null.
     */
    @VisibleForTesting
    internal var fullScreenAd: FullScreenAd? = null
    @VisibleForTesting
    internal var receiver: ChannelReceiver? = null
    /**
     * Stays empty until a load succeeds; the same value names the receiver and goes to
     * FullScreenActivity as an intent extra, which pairs the two.
     */
    @VisibleForTesting
    internal var receiveChannelId: String = ""
    /**
     * Held weakly; remembers the activity the receiver was registered on so releaseActivity can
     * unregister it there.
     */
    @VisibleForTesting
    internal var activityRef: WeakReference<Activity>? = null

    /**
     * Separate try blocks mean a failure while destroying the ad does not skip unregistering the
     * receiver or finishing the activity. The finally block clears both the adapter's and
     * FullScreenAd's shared activity references even when unregistering throws, so repeated calls
     * find null references and do nothing.
     */
    @VisibleForTesting
    internal fun releaseActivity() {
        try {
            fullScreenAd?.onDestroyed()
            fullScreenAd?.destroy()
        } catch (t: Throwable) {
            // Failures while tearing down the ad are ignored.
        }
        try {
            activityRef?.get()?.unregisterReceiver(receiver)
            FullScreenAd.activityRef?.get()?.finish()
        } catch (e: Exception) {
            Logger.warning(
                TAG,
                "Failed to finish activity successfully. (errorMessage: ${e.message})"
            )
        } finally {
            FullScreenAd.activityRef?.clear()
            FullScreenAd.activityRef = null
            activityRef?.clear()
            activityRef = null
        }
    }

    override fun destroy() {
        super.destroy()
        releaseActivity()
    }

    /**
     * Bundle.getInt yields 0 for either key when it is missing. adRequested is reported once the
     * request has been issued, whatever its outcome.
     */
    override fun doRequestAd() {
        val videoAdChoice = extraParameters.getInt("video_adchoice")
        val vastMaxRedirect = extraParameters.getInt("vast_max_redirect")
        FullScreenAd.requestAd(
            adInfo,
            videoAdChoice,
            vastMaxRedirect
        ).addCompleteCallback({
            // A null result (via ensureNotNull) or a result of another type both end in onFailure,
            // which reports LOAD_PARAM_ERROR.
            runCatching {
                it.result.ensureNotNull() as FullScreenAd
            }.onSuccess { fullScreenAd ->
                this.fullScreenAd = fullScreenAd

                fullScreenAd.addListener(this)
                fullScreenAd.addAdEventListener(this)

                // Current milliseconds joined to the ad's hash code, for example a time of 1000
                // and a hash of 42 give "1000_42", so each load gets its own id.
                receiveChannelId = "${System.currentTimeMillis()}_${fullScreenAd.hashCode()}"
                // Each callback reads the fullScreenAd field when it fires, not when the receiver
                // is built.
                receiver = ChannelReceiver(object : FullScreenCallback {
                    override fun onAdReadyToStart() {
                        Logger.debug(TAG, "onAdReadyToStart")
                        this@NdaRewardedAdapter.fullScreenAd?.onReadyToStart(clickHandler)
                    }

                    override fun onAdShown() {
                        Logger.debug(TAG, "onAdShown")
                        this@NdaRewardedAdapter.fullScreenAd?.onShown()
                    }

                    override fun onAdHidden() {
                        Logger.debug(TAG, "onAdHidden")
                        this@NdaRewardedAdapter.fullScreenAd?.onHidden()
                    }

                    override fun onAdDestroyed() {
                        Logger.debug(TAG, "onAdDestroyed")
                        this@NdaRewardedAdapter.fullScreenAd?.onDestroyed()
                    }

                    override fun onConfigurationChanged(newConfig: Configuration?) {
                        Logger.debug(TAG, "onConfigurationChanged")
                        // A null configuration is dropped rather than forwarded.
                        newConfig.apply {
                            if (this != null) {
                                this@NdaRewardedAdapter.fullScreenAd?.onConfigurationChanged(this)
                            }
                        }
                    }
                }, receiveChannelId)

                // Reported only after the listeners and receiver exist, so showAd can use them.
                adLoaded()
            }.onFailure { e ->
                val error = GfpError.create(
                    errorCode = ErrorCode.LOAD_PARAM_ERROR,
                    errorSubCode = "GFP_FAILED_TO_RESOLVE",
                    errorMessage = e.message
                )

                adError(error)
            }
        })

        adRequested()
    }

    override fun getExpirationDelay(): Long? {
        return expirationDelayValue()
    }

    /**
     * Only a positive expiration delay can invalidate the ad; otherwise the ad is never reported
     * invalid.
     */
    override fun isAdInvalidated(): Boolean {
        return if (expirationDelayValue() > 0) {
            expired.get()
        } else false
    }

    override fun isLoaded(): Boolean {
        return fullScreenAd != null
    }

    /**
     * Reports the error first, then tears down the activity and receiver.
     */
    override fun onAdError(error: GfpError) {
        Logger.warning(
            TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.errorCode.code, error.subCode, error.message
        )
        adError(error)
        releaseActivity()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.Type.AD_CLICKED -> {
                adClicked()
            }

            AdEvent.Type.FULL_SCREEN_AD_IMPRESSION -> {
                adViewableImpression()
            }

            AdEvent.Type.FULL_SCREEN_AD_START -> {
                adStarted()
            }

            AdEvent.Type.FULL_SCREEN_AD_COMPLETE -> {
                adCompleted(DEF_REWARD)
            }

            AdEvent.Type.FULL_SCREEN_AD_CLOSED -> {
                // elapsed_time arrives as a string and is parsed to a Long; when it is absent,
                // adClosed gets null.
                val adClosed = adEvent.extras["elapsed_time"] as String?
                val closeTimer = adClosed?.toLong()
                adClosed(closeTimer)
                // Release follows the close report, so the closed callback goes out before the
                // activity is finished.
                releaseActivity()
            }

            else -> Logger.info(TAG, "Do not handle event: " + adEvent.type.name)
        }
    }

    /**
     * The base class check runs first; a false result there stops the show before any activity
     * work.
     */
    override fun showAd(activity: Activity?): Boolean {
        if (!super.showAd(activity)) return false

        if (activity == null || activity.isDestroyed) {
            adError(
                GfpError.create(
                    errorCode = ErrorCode.REWARDED_RENDERING_ERROR,
                    errorSubCode = "GFP_INTERNAL_ERROR",
                    errorMessage = "Null activity."
                )
            )

            return false
        }
        // Stored before registering so releaseActivity can later unregister from the same
        // activity.
        activityRef = WeakReference(activity)
        runCatching {
            val orientation = ActivityUtils.getOrientation(activity)
            // From Android 13 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from inside the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, receiver?.intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(receiver, receiver?.intentFilter)
            }
            FullScreenActivity.apply {
                val intent = createIntent(activity).apply {
                    // The activity uses this id to address its broadcasts to this adapter's
                    // receiver; orientation is added only when ActivityUtils returns one.
                    putExtra("gfp_receive_channel_id", receiveChannelId)
                    orientation?.let {
                        putExtra("gfp_orientation", it)
                    }
                }
                start(activity, intent)
            }
        }.onFailure {
            adError(
                GfpError.create(
                    errorCode = ErrorCode.REWARDED_RENDERING_ERROR,
                    errorSubCode = "GFP_INTERNAL_ERROR",
                    errorMessage = it.message ?: "Failed to show"
                )
            )
        }.onSuccess { return true }

        // Reached only when registering or starting the activity threw; the success path has
        // already returned true.
        return false
    }

    /**
     * A non-positive delay from adInfo maps to INVALID_EXPIRE_TIME, for example 0 gives
     * INVALID_EXPIRE_TIME and 3600 stays 3600.
     */
    private fun expirationDelayValue(): Long {
        return if (adInfo.expirationDelay > 0) adInfo.expirationDelay else INVALID_EXPIRE_TIME
    }
}
