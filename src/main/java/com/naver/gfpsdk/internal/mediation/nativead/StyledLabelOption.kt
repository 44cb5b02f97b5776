/*
 * Exposes a label's text and LabelStyle through the NativeAdStyle interface. Light-theme getters
 * read style.default, and dark-theme getters read style.dark and fall back to the light getter for
 * each property separately. The Context overloads ask the provider behind theme whether dark mode
 * is on and then pick the matching getter.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.NativeAdStyle
import com.naver.gfpsdk.internal.AdConfig.LabelSpan
import com.naver.gfpsdk.internal.AdConfig.LabelStyle
import com.naver.gfpsdk.isDarkMode

internal data class StyledLabelOption(
    private val text: String,
    val theme: AdProvider,
    val style: LabelStyle,
) : NativeAdStyle {
    override fun getText() = text
    // Dark theme values fall back to the light theme values when not set.
    override fun isBold() = style.default?.isBold ?: false
    override fun isBoldInDarkTheme() = style.dark?.isBold ?: isBold()
    override fun getTextColor() = style.default?.textColor
    /**
     * Fallback works per property, so a dark style that omits only its text color still supplies
     * its own border color.
     */
    override fun getTextColorInDarkTheme() = style.dark?.textColor ?: getTextColor()
    override fun getHighlightedBgColor() = style.default?.bgColor
    override fun getHighlightedBgColorInDarkTheme() = style.dark?.bgColor ?: getHighlightedBgColor()
    override fun getBgColor() = style.default?.defaultBgColor
    override fun getBgColorInDarkTheme() = style.dark?.defaultBgColor ?: getBgColor()
    override fun getBorderColor() = style.default?.borderColor
    override fun getBorderColorInDarkTheme() = style.dark?.borderColor ?: getBorderColor()
    override fun getLabelSpans() = style.default?.labelSpans
    override fun getLabelSpansInDarkTheme() = style.dark?.labelSpans ?: getLabelSpans()

    /**
     * Dark mode is checked again on every call, so the result follows the current theme rather
     * than a cached value.
     */
    override fun getBgColor(context: Context): Int? {
        return if (theme.provider.isDarkMode(context)) getBgColorInDarkTheme() else getBgColor()
    }

    override fun getBorderColor(context: Context): Int? {
        return if (theme.provider.isDarkMode(context)) getBorderColorInDarkTheme() else getBorderColor()
    }

    override fun getHighlightedBgColor(context: Context): Int? {
        return if (theme.provider.isDarkMode(context)) getHighlightedBgColorInDarkTheme() else getHighlightedBgColor()
    }

    override fun getLabelSpans(context: Context): List<LabelSpan>? {
        return if (theme.provider.isDarkMode(context)) getLabelSpansInDarkTheme() else getLabelSpans()
    }

    override fun getTextColor(context: Context): Int? {
        return if (theme.provider.isDarkMode(context)) getTextColorInDarkTheme() else getTextColor()
    }

    override fun isBold(context: Context): Boolean {
        return if (theme.provider.isDarkMode(context)) isBoldInDarkTheme() else isBold()
    }
}
