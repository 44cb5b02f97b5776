package com.naver.gfpsdk.internal

import android.content.Context
import com.naver.gfpsdk.NativeAdStyle

/**
 * Only text is in the constructor, so equals, hashCode and copy consider text alone.
 */
internal data class DefaultLabelOption(
    private val text: String,
) : NativeAdStyle {
    override fun getText() = text

    /**
     * The Context-taking getters always return null, as do the plain getters below.
     */
    override fun isBold(context: Context): Boolean? = null

    override fun isBold() = false
    override fun isBoldInDarkTheme() = false

    override fun getTextColor(context: Context): Int? = null

    override fun getBgColor(context: Context): Int? = null

    override fun getHighlightedBgColor(context: Context): Int? = null

    override fun getBorderColor(context: Context): Int? = null

    override fun getLabelSpans(context: Context) = null

    override fun getTextColor(): Int? = null
    override fun getTextColorInDarkTheme(): Int? = null
    override fun getBgColor(): Int? = null
    override fun getBgColorInDarkTheme(): Int? = null
    override fun getHighlightedBgColor(): Int? = null
    override fun getHighlightedBgColorInDarkTheme(): Int? = null
    override fun getBorderColor(): Int? = null
    override fun getBorderColorInDarkTheme(): Int? = null
    override fun getLabelSpans() = null
    override fun getLabelSpansInDarkTheme() = null
}
