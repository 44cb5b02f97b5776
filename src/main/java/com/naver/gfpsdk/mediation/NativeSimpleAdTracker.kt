package com.naver.gfpsdk.mediation

import android.view.View
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.GfpNativeSimpleAdView

/**
 * A class responsible for tracking a [GfpNativeSimpleAdView].
 */
abstract class NativeSimpleAdTracker(val nativeSimpleAdOptions: AdLoadConfig) {
    /**
     * Tracks the given ad view ([adView]) together with its [friendlyObstructionViews].
     */
    abstract fun trackView(
        adView: GfpNativeSimpleAdView,
        friendlyObstructionViews: Set<View>
    )

    /**
     * Implementations keep their own tracking state for adView; this class holds none.
     */
    abstract fun untrackView(adView: GfpNativeSimpleAdView)
}
