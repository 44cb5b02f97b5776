/*
 * Fixed size values for the small rich-media layout, passed to AdDimensions together with the
 * context and the compact flag.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

class RichMediaSmallLayoutSpec(
    context: Context,
    isCompact: Boolean,
) : AdDimensions(context, isCompact) {
    /**
     * Computed on every read from isCompact, giving 222 when compact and 189 otherwise, so compact
     * adds 33.
     */
    override val adHeight: Float get() = if (isCompact) 222f else 189f
    override val imageWidth: Float = 360f
    override val titleHeight: Float = 17f
    override val subtitleHeight: Float = 17f
    override val spacing: Float = 13f
    override val buttonWidth: Float = 45f
    override val iconWidth: Float = 86f
    override val iconHeight: Float = 56f
    override val margin: Float = 14f
    override val imageHeightLarge: Float = 159f
    override val buttonHeight: Float = 56f
    override val bodyWidth: Float = 152f
    override val mediaHeight: Float = 196f
    /**
     * Both media heights are 196, so the compact flag does not change the media height.
     */
    override val mediaHeightCompact: Float = 196f
}
