/*
 * Turns dp sizes into pixel sizes for a native ad layout. Subclasses supply dp values as abstract
 * properties, and each helper passes one of them, a literal or a companion constant through
 * toPixels, then multiplies by the caller's offset. Lengths are truncated to Int, while text sizes
 * stay Float. noticeTop and adChoicesTop build on other helpers and are the only ones that branch
 * on isCompact. Nothing is cached, so every call recomputes from the current properties.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.ads.util.DeviceInfo

abstract class AdDimensions(
    val context: Context,
    val isCompact: Boolean
) {
    /**
     * Sizes are in dp, not pixels, because every helper that reads one converts it with toPixels
     * first.
     */
    abstract val adHeight: Float
    abstract val buttonWidth: Float
    abstract val buttonHeight: Float
    abstract val titleHeight: Float
    abstract val subtitleHeight: Float
    abstract val spacing: Float
    abstract val bodyWidth: Float
    abstract val mediaHeight: Float
    abstract val mediaHeightCompact: Float
    abstract val iconWidth: Float
    abstract val iconHeight: Float
    abstract val imageWidth: Float
    abstract val imageHeightLarge: Float
    abstract val margin: Float

    /**
     * Every helper goes through here, so the dp-to-pixel factor comes from the context held since
     * construction; the offset is applied after conversion.
     */
    fun toPixels(a: Float): Float {
        return DeviceInfo.dpToPx(context, a)
    }

    fun badgeHeight(offset: Float): Int {
        // With density 2, badgeHeight(1.5) gives 16*2*1.5 = 48.
        return (toPixels(16f) * offset).toInt()
    }

    fun dividerHeight(offset: Float): Int {
        // toInt truncates toward zero, so 1.5 px per dp at offset 1 gives 1, and a product below 1
        // gives 0.
        return (toPixels(1f) * offset).toInt()
    }

    fun noticeHeight(offset: Float): Int {
        return (toPixels(PADDING) * offset).toInt()
    }

    /**
     * Scales the iconWidth property: with DefaultAdDimensions (99 dp), 2 px per dp and offset 1,
     * it returns 198.
     */
    fun mediaHeight(offset: Float): Int {
        return (toPixels(iconWidth) * offset).toInt()
    }

    fun mediaTop(offset: Float): Int {
        return (toPixels(iconHeight) * offset).toInt()
    }

    /**
     * Truncates twice, first in mediaHeight and then after the 1.5 product, so 198 gives 297 and
     * 199 gives 298.
     */
    fun mediaWidth(offset: Float): Int {
        return (mediaHeight(offset) * 1.5F).toInt()
    }

    fun badgeTextSize(offset: Float): Float {
        return toPixels(12f) * offset
    }

    fun badgeSpacing(offset: Float): Int {
        return (toPixels(4f) * offset).toInt()
    }

    fun attentionBadgeTextSize(offset: Float): Float {
        return toPixels(11f) * offset
    }

    fun bodyBadgeSpacing(offset: Float): Int {
        return (toPixels(10f) * offset).toInt()
    }

    fun ctaContainerTop(offset: Float): Int {
        return (toPixels(bodyWidth) * offset).toInt()
    }

    /**
     * Compact layouts start with the CTA height and others with the 1 dp divider. With
     * DefaultAdDimensions, 2 px per dp and offset 1, non-compact gives 2 + 20 + 334 = 356 and
     * compact gives 68 + 20 + 334 = 422.
     */
    fun noticeTop(offset: Float): Int {
        val imageMarginStart = if (isCompact) ctaHeight(offset) else dividerHeight(offset)
        return imageMarginStart + bodyBadgeSpacing(offset) + ctaContainerTop(offset)
    }

    fun ctaHeight(offset: Float): Int {
        return (toPixels(34f) * offset).toInt()
    }

    /**
     * There is no lower bound: width 1080 at 2 px per dp and offset 1 gives 1080 - 30*2 = 1020,
     * and a width under twice the side padding gives a negative result.
     */
    fun contentWidth(width: Int, offset: Float): Int {
        return width - sidePadding(offset) * 2
    }

    fun adChoicesTop(offset: Float): Int {
        // This sums the same terms as noticeTop, so both return the same value.
        val imageMarginStart = if (isCompact) ctaHeight(offset) else dividerHeight(offset)
        return bodyBadgeSpacing(offset) + ctaContainerTop(offset) + imageMarginStart
    }

    fun copyLeft(offset: Float): Int {
        return (toPixels(imageHeightLarge) * offset).toInt()
    }

    fun noticeEndMargin(offset: Float): Float {
        return toPixels(titleHeight) * offset
    }

    fun advertiserTop(offset: Float): Int {
        return (toPixels(subtitleHeight) * offset).toInt()
    }

    fun newBadgeTextSize(offset: Float): Float {
        return toPixels(GAP_10_F) * offset
    }

    fun bodyTop(offset: Float): Int {
        return (toPixels(buttonHeight) * offset).toInt()
    }

    fun topDividerTop(offset: Float): Int {
        return (toPixels(buttonWidth) * offset).toInt()
    }

    fun attentionBadgeTop(offset: Float): Int {
        return (toPixels(spacing) * offset).toInt()
    }

    fun badgeHorizontalPadding(offset: Float): Int {
        return (toPixels(6f) * offset).toInt()
    }

    fun ctaTextSize(offset: Float): Float {
        return toPixels(14f) * offset
    }

    fun attentionBadgeMargin(offset: Float): Float {
        return toPixels(8f) * offset
    }

    fun advertiserHeight(offset: Float): Int {
        return (toPixels(18f) * offset).toInt()
    }

    fun attentionBadgeHeight(offset: Float): Int {
        return (toPixels(20f) * offset).toInt()
    }

    fun adChoicesHeight(offset: Float): Int {
        return (toPixels(22f) * offset).toInt()
    }

    fun noticeTextSize(offset: Float): Float {
        return toPixels(11f) * offset
    }

    fun bodyTextSize(offset: Float): Float {
        return toPixels(margin) * offset
    }

    fun attentionBadgePadding(offset: Float): Float {
        return toPixels(6f) * offset
    }

    fun newBadgeTop(offset: Float): Int {
        return (toPixels(LARGE_GAP) * offset).toInt()
    }

    /**
     * Uses MEDIUM_GAP (15 dp), which contentWidth subtracts once for each edge.
     */
    fun sidePadding(offset: Float): Int {
        return (toPixels(MEDIUM_GAP) * offset).toInt()
    }

    fun newBadgeLeftMargin(offset: Float): Int {
        return (toPixels(4f) * offset).toInt()
    }

    fun advertiserTextSize(offset: Float): Float {
        return toPixels(14f) * offset
    }

    /**
     * noticeHeight, newBadgeTextSize, newBadgeTop and sidePadding read PADDING, GAP_10_F,
     * LARGE_GAP and MEDIUM_GAP from here, while the other helpers pass literal dp values.
     */
    companion object {
        const val TEXT_AREA_GAP = 10f
        const val MEDIUM_GAP = 15f
        const val GAP_18 = 18f
        const val TITLE_SIZE = 12f
        const val GAP_4 = 4f
        const val LARGE_GAP = 18f
        const val GAP_10 = 10f
        const val GAP_22 = 22f
        const val GAP_14 = 14f
        const val GAP_8 = 8f
        const val GAP_1 = 1f
        const val IMAGE_MARGIN_RATIO = 1.5f
        const val SUBTITLE_SIZE = 11f
        const val GAP_20 = 20f
        const val GAP_10_F = 10f
        const val GAP_6 = 6f
        const val SMALL_GAP = 4f
        const val TINY_GAP = 14f
        const val IMAGE_MARGIN_START = 34f
        const val GAP_11 = 11f
        const val SMALL_PADDING = 16f
        const val AD_WIDTH_GAP = 10f
        const val PADDING = 16f
        const val GAP_6_F = 6f
    }
}
