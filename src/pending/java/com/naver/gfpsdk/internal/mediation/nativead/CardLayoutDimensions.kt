package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context

/**
 * Every dimension is a fixed constant except the height, which is the only value that depends on
 * isCompact.
 */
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
    /**
     * Equals slotHeightXLValue, and widthSmallValue equals widthLargeValue, but each is a separate
     * field, so editing one leaves its twin unchanged.
     */
    private val heightXLValue = 176f
    private val slotHeightXLValue = 176f

    override fun getSlotHeightXL(): Float = slotHeightXLValue
    override fun getMarginTop(): Float = marginTopValue
    override fun getMarginStart(): Float = marginStartValue
    override fun getPaddingTop(): Float = paddingTopValue
    /**
     * Compact returns 202, otherwise 169.
     */
    override fun getHeight(): Float = if (isCompact) 202f else 169f
    override fun getHeightLarge(): Float = heightLargeValue
    override fun getWidthLarge(): Float = widthLargeValue
    override fun getSpacing(): Float = spacingValue
    override fun getWidthMedium(): Float = widthMediumValue
    override fun getWidthSmall(): Float = widthSmallValue
    override fun getTextSize(): Float = textSizeValue
    override fun getHeightSmall(): Float = heightSmallValue
    override fun getHeightMedium(): Float = heightMediumValue
    override fun getHeightXL(): Float = heightXLValue
}
