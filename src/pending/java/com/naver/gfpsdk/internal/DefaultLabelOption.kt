package com.naver.gfpsdk.internal

import android.content.Context
import com.naver.gfpsdk.NativeAdStyle

/**
 * Only text is in the constructor, so equals, hashCode and copy consider text alone; setting the
 * colors or spans below does not change equality.
 */
data class DefaultLabelOption(
    override val text: String,
) : NativeAdStyle {
    /**
     * The Context-taking getters always return null and never read the settable properties below.
     */
    override fun isBold(context: Context): Boolean? = null

    override var isBold = false
    override var isBoldInDarkTheme = false

    override fun getTextColor(context: Context): Int? = null

    override fun getBgColor(context: Context): Int? = null

    override fun getHighlightedBgColor(context: Context): Int? = null

    override fun getBorderColor(context: Context): Int? = null

    override fun getLabelSpans(context: Context): List<AdConfig.LabelSpan>? = null

    override var textColor: Int? = null
    override var textColorInDarkTheme: Int? = null
    override var bgColor: Int? = null
    override var bgColorInDarkTheme: Int? = null
    override var highlightedBgColor: Int? = null
    override var highlightedBgColorInDarkTheme: Int? = null
    override var borderColor: Int? = null
    override var borderColorInDarkTheme: Int? = null
    override var labelSpans: List<AdConfig.LabelSpan>? = null
    override var labelSpansInDarkTheme: List<AdConfig.LabelSpan>? = null
}
