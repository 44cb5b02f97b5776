/*
 * Fixed dp values for AdDimensions; only adHeight depends on isCompact, giving 237 when compact
 * and 204 otherwise.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

internal class DefaultAdDimensions(
    context: Context,
    isCompact: Boolean
) : AdDimensions(context, isCompact) {

    /**
     * A getter is evaluated on each read, but isCompact is set by the constructor, so the value
     * never changes for one instance.
     */
    override val adHeight: Float
        get() = if (isCompact) 237f else 204f

    override val buttonWidth: Float = 47f

    override val buttonHeight: Float = 58f

    override val titleHeight: Float = 19f

    override val subtitleHeight: Float = 19f

    override val spacing: Float = 14f

    override val bodyWidth: Float = 167f

    override val mediaHeight: Float = 211f
    override val mediaHeightCompact: Float = 211f

    override val iconWidth: Float = 99f

    override val iconHeight: Float = 58f

    override val imageWidth: Float = 414f

    override val imageHeightLarge: Float = 179f

    override val margin: Float = 16f

}
