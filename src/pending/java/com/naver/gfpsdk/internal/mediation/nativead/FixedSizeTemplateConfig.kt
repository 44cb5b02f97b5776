package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

/**
 * Fixed dimensions override AdDimensions. minHeight equals maxHeight, so height doesn't vary. The
 * compact layout is 33 taller (251 vs 218).
 */
internal class FixedSizeTemplateConfig(context: Context, isCompact: Boolean) : AdDimensions(context, isCompact) {
    override val width = 467F
    override val horizontalPadding = 20F
    override val verticalPadding = 20F
    override val spacing = 14F
    override val titleHeight = 48F
    override val imageHeight = 112F
    override val bodyHeight = 59F
    override val iconSize = 16F
    override val mediaWidth = 198F
    override val ctaHeight = 59F
    override val mediaHeight = 181F
    override val maxHeight = 225F
    override val minHeight = 225F
    override val layoutHeight
        get() = if (isCompact) 251F else 218F
}
