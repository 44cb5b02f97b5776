/*
 * Shows a native ad as one rounded image slot. The layout is inflated when the view is built. On
 * bind, the image view is handed to the ad view, and its alt text also serves as the accessibility
 * text. The slot's size does not depend on the ad's assets: every ad gets the same fixed 100 by
 * 100 dp spec.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import ad.omid.DragLayout
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets
import com.naver.gfpsdk.internal.mediation.nativead.NdaNativeAd
import com.naver.gfpsdk.mediation.nda.R

internal class Shopping1PlusNView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<Shopping1PlusNView.SlotSpec>(
    context,
    attrs,
    defStyleAttr
),
    DragLayout {

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_1plusn_view, this)

        mediaContainer = findViewById(R.id.media_container)
        media = findViewById(R.id.media)
        // The 4 dp radius is converted to pixels once, here, and is never rescaled afterwards,
        // because this view does no per-width measuring.
        mediaContainer.setCornerRadius(dpToPx(CORNER_RADIUS).toFloat())
    }

    /**
     * Returns whatever description bindClickableViews last set on the image.
     */
    override val accessibilityText: CharSequence
        get() = media.contentDescription

    override fun bindClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NdaNativeAd,
        isDark: Boolean,
        isHighlighted: Boolean,
    ): Map<String, View> {
        nativeAdView.mediaView = media
        // Uses a generic image description when the ad has no main image or that image has no alt
        // text.
        media.contentDescription = resolvedAdForTemplate.getImageAsset("main_image")
            ?.altText ?: resources.getString(R.string.gfp__ad__native_image_ad_desc)
        return mutableMapOf("main_image" to media)
    }

    /**
     * Left empty, so no child gets per-width text or size scaling here.
     */
    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // no-op
    }

    internal class SlotSpec : SlotNativeTemplateView.AspectRatioCase {
        override val widthDp: Float = DEFAULT_SIZE
        override val heightDp: Float = DEFAULT_SIZE
    }

    companion object {
        private const val DEFAULT_SIZE = 100f
        private const val CORNER_RADIUS = 4f

        /**
         * Ignores all three arguments, so every ad gets the same square spec.
         */
        @JvmStatic
        fun create(
            viewGroup: ViewGroup,
            resolvedAd: NativeAdAssets,
            index: Int
        ): SlotSpec = SlotSpec()
    }
}
