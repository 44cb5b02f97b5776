package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

/**
 * Fixed dimensions for a 375-wide container. Preview and footer heights are equal at 201.
 */
class RichMediaLargeLayoutSpec(
    context: Context,
    isCompact: Boolean,
) : AdDimensions(context, isCompact) {
    /**
     * Compact mode adds 33, as in the small spec: 227 versus 194.
     */
    override fun getAdHeight(): Float = if (isCompact) 227f else 194f
    override val containerWidth: Float = 375f
    override val titleTopMargin: Float = 18f
    override val titleBottomMargin: Float = 18f
    override val bodyTextSize: Float = 13f
    override val ctaMinWidth: Float = 46f
    override val mediaHeight: Float = 90f
    override val iconHeight: Float = 57f
    override val iconMargin: Float = 15f
    override val contentWidth: Float = 165f
    override val ctaHeight: Float = 57f
    override val actionWidth: Float = 157f
    override val previewHeight: Float = 201f
    override val footerHeight: Float = 201f
}
