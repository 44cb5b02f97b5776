/*
 * Supplies fixed template sizes for AdDimensions. init assigns constants to the private fields,
 * and each override reads one of them back, so every value except adHeight is one constant that
 * does not depend on context or isCompact.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

internal class NativeSimpleTemplateDimens(
    context: Context,
    isCompact: Boolean
) : AdDimensions(context, isCompact) {
    private val templateWidth: Float // 320
    private val paddingStart: Float // 16
    private val paddingEnd: Float // 16
    private val paddingTop: Float // 12
    private val iconSize: Float // 44
    private val iconBoxSize: Float // 76
    private val ctaHeight: Float // 55
    private val titleSpacing: Float // 13
    private val mediaWidth: Float // 144
    override val buttonHeight: Float // 55
    override val bodyWidth: Float // 141
    private val backgroundHeight: Float // 185
    private val bodyHeight: Float // 185

    /**
     * These vals have no initializers, so each must be assigned here exactly once for the class to
     * compile.
     */
    init {
        templateWidth = 320f
        iconSize = 44f
        paddingStart = 16f
        paddingEnd = 16f
        paddingTop = 12f
        iconBoxSize = 76f
        ctaHeight = 55f
        titleSpacing = 13f
        mediaWidth = 144f
        buttonHeight = 55f
        bodyWidth = 141f
        backgroundHeight = 185f
        bodyHeight = 185f
    }

    /**
     * The values that result are titleHeight 16, subtitleHeight 16, spacing 12, imageWidth 320,
     * iconWidth 76, iconHeight 55, buttonWidth 44, margin 13, imageHeightLarge 144, and both
     * mediaHeightCompact and mediaHeight 185.
     */
    override val titleHeight: Float
        get() = paddingStart

    override val subtitleHeight: Float
        get() = paddingEnd

    override val spacing: Float
        get() = paddingTop

    override val imageWidth: Float
        get() = templateWidth

    /**
     * This is the only value that depends on isCompact: 211 when compact, 178 otherwise. It does
     * not use the fields above.
     */
    override val adHeight: Float
        get() = if (isCompact) 211f else 178f

    override val iconWidth: Float
        get() = iconBoxSize

    override val iconHeight: Float
        get() = ctaHeight

    override val buttonWidth: Float
        get() = iconSize

    override val margin: Float
        get() = titleSpacing

    override val imageHeightLarge: Float
        get() = mediaWidth

    override val mediaHeightCompact: Float
        get() = bodyHeight

    override val mediaHeight: Float
        get() = backgroundHeight
}
