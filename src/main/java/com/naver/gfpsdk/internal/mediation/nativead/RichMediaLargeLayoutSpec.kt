/*
 * Fixed size values for the large rich-media layout, passed to AdDimensions together with the
 * context and the compact flag.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

class RichMediaLargeLayoutSpec(
    context: Context,
    isCompact: Boolean,
) : AdDimensions(context, isCompact) {
    /**
     * Computed on every read from isCompact, giving 227 when compact and 194 otherwise, so compact
     * adds 33.
     */
    override val adHeight: Float get() = if (isCompact) 227f else 194f
    override val imageWidth: Float = 375f
    override val titleHeight: Float = 18f
    override val subtitleHeight: Float = 18f
    override val spacing: Float = 13f
    override val buttonWidth: Float = 46f
    override val iconWidth: Float = 90f
    override val iconHeight: Float = 57f
    override val margin: Float = 15f
    override val imageHeightLarge: Float = 165f
    override val buttonHeight: Float = 57f
    override val bodyWidth: Float = 157f
    override val mediaHeight: Float = 201f
    /**
     * Both media heights are 201, so the compact flag does not change the media height.
     */
    override val mediaHeightCompact: Float = 201f
}
