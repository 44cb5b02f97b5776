package com.naver.gfpsdk.mediation

import android.content.Context
import androidx.annotation.WorkerThread

/**
 * Overrideable class that users can extend in order to configure their own
 * rtb provider parameters.
 */
abstract class RtbProviderConfiguration : ProviderConfiguration(){

    /**
     * True as soon as any class in the set equals one of this configuration's adapter classes.
     * False for an empty set or no match.
     */
    internal fun checkAdapters(adapterClasses: Set<Class<out GfpAdAdapter>>): Boolean {
        for (adapterClass in adapterClasses) {
            when (adapterClass) {
                getBannerAdAdapter(), getVideoAdAdapter(), getNativeAdAdapter(), getNativeSimpleAdAdapter(), getCombinedAdAdapter(), getRewardedAdAdapter(), getInterstitialAdAdapter() -> return true
            }
        }
        return false
    }

    /**
     * Must run off the main thread; results arrive through the callback rather than a return
     * value.
     */
    @WorkerThread
    abstract fun collectSignals(context: Context, callback: SignalListener)
}
