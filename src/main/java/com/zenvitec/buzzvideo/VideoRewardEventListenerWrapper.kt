package com.zenvitec.buzzvideo

import com.zenvitec.lib.BuzzLog

/**
 * VideoRewardEventListenerWrapper wraps a VideoRewardEventListener with Provider pattern. Provider can give latest listener instance by calling providesVideoRewardEventListener().
 * In this way, provider can swap out the listener wrapped in VideoRewardEventListenerWrapper without changing or even knowing the instance of VideoRewardEventListenerWrapper.
 */
class VideoRewardEventListenerWrapper(val provider: Provider) : VideoRewardEventListener {

    interface Provider {
        fun providesVideoRewardEventListener(): VideoRewardEventListener?
    }

    companion object {
        const val TAG = "VideoRewardEventListenerWrapper"
    }

    /**
     * The listener is fetched on every call, so swaps take effect at once; a null listener drops
     * the event after logging.
     */
    override fun onRequested() {
        BuzzLog.i(TAG, "VideoRewardEventListener.onRequested() called")
        provider.providesVideoRewardEventListener()?.onRequested()
    }

    override fun onSuccess() {
        BuzzLog.i(TAG, "VideoRewardEventListener.onSuccess() called")
        provider.providesVideoRewardEventListener()?.onSuccess()
    }

    override fun onFailure(throwable: Throwable) {
        // Only the throwable's toString is logged, not its stack trace.
        BuzzLog.i(TAG, "VideoRewardEventListener.onFailure() called. $throwable")
        provider.providesVideoRewardEventListener()?.onFailure(throwable)
    }
}
