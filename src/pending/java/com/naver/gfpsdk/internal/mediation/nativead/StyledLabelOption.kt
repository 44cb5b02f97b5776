package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.internal.AdConfig.LabelSpan
import com.naver.gfpsdk.internal.AdConfig.LabelStyle
import com.naver.gfpsdk.isDarkMode

internal data class StyledLabelOption(
    override val text: String,
    val theme: AdProvider,
    val style: LabelStyle,
) : NativeAdStyle {
    // Dark theme values fall back to the light theme values when not set.
    override val isBold = style.lightValues()?.isBold() ?: false
    override val isBoldInDarkTheme = style.darkValues()?.isBold() ?: this.isBold
    override val textColor = style.lightValues()?.textColor()
    /**
     * An explicit dark value always wins. Fallback happens only when the dark value is null, e.g.
     * dark bgColor unset means dark uses the light bgColor.
     */
    override val textColorInDarkTheme = style.darkValues()?.textColor() ?: textColor
    override val highlightedBgColor = style.lightValues()?.highlightedBgColor()
    override val highlightedBgColorInDarkTheme = style.darkValues()?.highlightedBgColor() ?: this.highlightedBgColor
    override val bgColor = style.lightValues()?.bgColor()
    override val bgColorInDarkTheme = style.darkValues()?.bgColor() ?: bgColor
    override val borderColor = style.lightValues()?.borderColor()
    override val borderColorInDarkTheme = style.darkValues()?.borderColor() ?: borderColor
    override val labelSpans = style.lightValues()?.labelSpans()
    override val labelSpansInDarkTheme = style.darkValues()?.labelSpans() ?: labelSpans

    /**
     * The mode is checked on every call, so the result follows the current context configuration
     * rather than a cached choice.
     */
    override fun getBgColor(context: Context): Int? {
        return if (theme.getProvider().isDarkMode(context)) bgColorInDarkTheme else bgColor
    }

    override fun getBorderColor(context: Context): Int? {
        return if (theme.getProvider().isDarkMode(context)) borderColorInDarkTheme else borderColor
    }

    override fun getHighlightedBgColor(context: Context): Int? {
        return if (theme.getProvider().isDarkMode(context)) highlightedBgColorInDarkTheme else highlightedBgColor
    }

    override fun getLabelSpans(context: Context): List<LabelSpan>? {
        return if (theme.getProvider().isDarkMode(context)) labelSpansInDarkTheme else labelSpans
    }

    override fun getTextColor(context: Context): Int? {
        return if (theme.getProvider().isDarkMode(context)) textColorInDarkTheme else textColor
    }

    override fun isBold(context: Context): Boolean {
        return if (theme.getProvider().isDarkMode(context)) isBoldInDarkTheme else this.isBold
    }
}
