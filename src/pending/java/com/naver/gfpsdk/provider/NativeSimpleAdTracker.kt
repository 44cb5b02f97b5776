/*
 * Contract for simple native ad trackers, which attach tracking to a GfpNativeSimpleAdView and
 * detach it later.
 */
package com.naver.gfpsdk.provider

import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.NativeSimpleAdOptions

internal abstract class NativeSimpleAdTracker(
    val nativeSimpleAdOptions: NativeSimpleAdOptions
) {
    abstract fun trackView(adView: GfpNativeSimpleAdView)

    abstract fun untrackView(adView: GfpNativeSimpleAdView)
}
