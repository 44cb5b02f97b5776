/*
 * Template view whose aspect ratio comes from its base dp size; for example, 320 by 50 gives 6.4.
 * Subclasses bind native assets and return the views that should handle clicks.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.gfpsdk.GfpNativeAdView
import kotlin.jvm.JvmOverloads

internal abstract class NativeSimpleTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeTemplateView(context, attrs, defStyleAttr) {

    override val aspectRatio: Float
        get() = baseWidthInDp / baseHeightInDp

    abstract fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDarkMode: Boolean
    ): Map<String, View>
}
