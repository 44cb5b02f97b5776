/*
 * Supplies fixed AdDimensions values for a template; every size is a constant except adHeight,
 * which reads the base class's isCompact on each access and gives 251 when compact and 218
 * otherwise.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

internal class FixedSizeTemplateConfig(context: Context, isCompact: Boolean) : AdDimensions(context, isCompact) {
    override val imageWidth = 467F
    override val titleHeight = 20F
    override val subtitleHeight = 20F
    override val spacing = 14F
    override val buttonWidth = 48F
    override val iconWidth = 112F
    override val buttonHeight = 59F
    override val margin = 16F
    override val imageHeightLarge = 198F
    override val iconHeight = 59F
    override val bodyWidth = 181F
    override val mediaHeight = 225F
    override val mediaHeightCompact = 225F
    override val adHeight
        get() = if (isCompact) 251F else 218F
}
