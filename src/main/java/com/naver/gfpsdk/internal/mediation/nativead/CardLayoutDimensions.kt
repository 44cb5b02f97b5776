/*
 * Gives AdDimensions a fixed set of float sizes for a card-style layout by assigning private
 * constants to its overridden properties. Only adHeight changes with isCompact. Every other value
 * is set once when the object is built.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

class CardLayoutDimensions(context: Context, isCompact: Boolean) : AdDimensions(context, isCompact) {

    private val heightLargeValue = 250f
    private val marginStartValue = 15f
    private val marginTopValue = 15f
    private val paddingTopValue = 12f
    private val textSizeValue = 43f
    private val heightSmallValue = 68f
    private val heightMediumValue = 54f
    private val spacingValue = 12f
    private val widthLargeValue = 132f
    private val widthMediumValue = 54f
    private val widthSmallValue = 132f
    private val heightXLValue = 176f
    private val slotHeightXLValue = 176f

    /**
     * Constants are assigned by value, not by matching name; for example, imageWidth gets 250 and
     * buttonWidth gets 43.
     */
    override val mediaHeightCompact: Float = slotHeightXLValue
    override val titleHeight: Float = marginTopValue
    override val subtitleHeight: Float = marginStartValue
    override val spacing: Float = paddingTopValue
    /**
     * A getter, so isCompact is checked on each read: 202 when compact, 169 otherwise.
     */
    override val adHeight: Float get() = if (isCompact) 202f else 169f
    override val imageWidth: Float = heightLargeValue
    override val bodyWidth: Float = widthLargeValue
    override val margin: Float = spacingValue
    override val buttonHeight: Float = widthMediumValue
    override val imageHeightLarge: Float = widthSmallValue
    override val buttonWidth: Float = textSizeValue
    override val iconWidth: Float = heightSmallValue
    override val iconHeight: Float = heightMediumValue
    override val mediaHeight: Float = heightXLValue
}
