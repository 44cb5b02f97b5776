/*
 * Base for RTB providers that can match adapter classes and collect bid signals asynchronously
 * through a listener.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import androidx.annotation.WorkerThread

abstract class RtbProviderConfiguration : ProviderConfiguration() {

    /**
     * Returns true on the first class equal to any of the seven adapter properties; an empty set
     * yields false.
     */
    internal fun checkAdapters(adapterClasses: Set<Class<out GfpAdAdapter>>): Boolean {
        adapterClasses.forEach {
            when (it) {
                bannerAdAdapter,
                videoAdAdapter,
                nativeAdAdapter,
                nativeSimpleAdAdapter,
                combinedAdAdapter,
                rewardedAdAdapter,
                interstitialAdAdapter -> return true
                else -> {}
            }
        }
        return false
    }

    /**
     * Results go to signalListener rather than a return value.
     */
    @WorkerThread
    abstract fun collectSignals(context: Context, signalListener: SignalListener)
}
