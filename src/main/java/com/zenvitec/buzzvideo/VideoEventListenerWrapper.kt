/*
 * Each of the eight callbacks logs at info level, then asks the provider for a listener and
 * forwards the same call and arguments to it. The lookup is repeated on every callback and nothing
 * is cached here. A null result means the event is logged and then dropped without any error.
 */
package com.zenvitec.buzzvideo

import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.lib.BuzzLog

/**
 * VideoEventListenerWrapper wraps a VideoEventListener with Provider pattern. Provider can give latest listener instance by calling providesVideoEventListener().
 * In this way, provider can swap out the listener wrapped in VideoEventListenerWrapper without changing or even knowing the instance of VideoEventListenerWrapper.
 */
class VideoEventListenerWrapper(val provider: Provider) : VideoEventListener {

    /**
     * May return null, in which case the current event is not forwarded. It is queried once per
     * callback.
     */
    interface Provider {
        fun providesVideoEventListener(): VideoEventListener?
    }

    companion object {
        /**
         * Log tag shared by every callback's message.
         */
        const val TAG = "VideoEventListenerWrapper"
    }

    override fun onStarted() {
        BuzzLog.i(TAG, "VideoEventListener.onStarted() called")
        provider.providesVideoEventListener()?.onStarted()
    }

    override fun onFinished() {
        BuzzLog.i(TAG, "VideoEventListener.onFinished() called")
        provider.providesVideoEventListener()?.onFinished()
    }

    override fun onReplay() {
        BuzzLog.i(TAG, "VideoEventListener.onReplay() called")
        provider.providesVideoEventListener()?.onReplay()
    }

    override fun onPause() {
        BuzzLog.i(TAG, "VideoEventListener.onPause() called")
        provider.providesVideoEventListener()?.onPause()
    }

    override fun onResume() {
        BuzzLog.i(TAG, "VideoEventListener.onResume() called")
        provider.providesVideoEventListener()?.onResume()
    }

    override fun onLanding() {
        BuzzLog.i(TAG, "VideoEventListener.onLanding() called")
        provider.providesVideoEventListener()?.onLanding()
    }

    override fun onVolumeChanged(volume: Float) {
        // The volume is forwarded exactly as received and also appears in the log line.
        BuzzLog.i(TAG, "VideoEventListener.onVolumeChanged() called. volume: $volume")
        provider.providesVideoEventListener()?.onVolumeChanged(volume)
    }

    override fun onError(videoError: VideoError) {
        // The error is logged through string interpolation, so the log shows VideoError's toString
        // output.
        BuzzLog.i(TAG, "VideoEventListener.onError() called with: videoErrorStatus = $videoError")
        provider.providesVideoEventListener()?.onError(videoError)
    }
}
