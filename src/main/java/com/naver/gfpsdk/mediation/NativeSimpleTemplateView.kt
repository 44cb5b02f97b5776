package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.gfpsdk.GfpNativeAdView

/**
 * A [NativeTemplateView] whose aspect ratio follows its base width and height in dp.
 *
 * @see NativeTemplateView
 */
abstract class NativeSimpleTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeTemplateView(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Width over height, e.g. a 320 by 100 dp base gives 3.2. A zero base height gives Infinity or
     * NaN from float division.
     */
    override val aspectRatio: Float get() = baseWidthInDp / baseHeightInDp
    abstract fun bindAndGetClickableViews(
        gfpNativeAdView: GfpNativeAdView,
        assetProvider: NativeAssetProvider,
        withMediaView: Boolean,
    ): Map<String, View>
}
