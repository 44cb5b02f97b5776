package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

/**
 * Fixed dimensions for a 360-wide container. Every value is slightly smaller than in the large
 * spec.
 */
class RichMediaSmallLayoutSpec(
    context: Context,
    isCompact: Boolean,
) : AdDimensions(context, isCompact) {
    /**
     * Compact mode adds 33 to the height: 222 versus 189.
     */
    override fun getAdHeight(): Float = if (isCompact) 222f else 189f
    override val containerWidth: Float = 360f
    override val titleTopMargin: Float = 17f
    override val titleBottomMargin: Float = 17f
    override val bodyTextSize: Float = 13f
    override val ctaMinWidth: Float = 45f
    override val mediaHeight: Float = 86f
    override val iconHeight: Float = 56f
    override val iconMargin: Float = 14f
    override val contentWidth: Float = 159f
    override val ctaHeight: Float = 56f
    override val actionWidth: Float = 152f
    override val previewHeight: Float = 196f
    override val footerHeight: Float = 196f
}
