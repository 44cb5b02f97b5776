package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.zenvitec.buzzad.benefit.base.R

/**
 * Customizable color/icon resource for Zenvitec SDKs.
 * Each value is read from the ZenvitecBuzzAd attributes of the application theme.
 * When an attribute is not set, the default below is used.
 *
 * @zenvitecRewardIcon -> reward icon (default: bz_ic_reward)
 * @zenvitecColorPrimary -> primary color (default: bz_primary_base)
 * @zenvitecColorPrimaryDark -> dark primary color (default: bz_primary_dark)
 * @zenvitecColorPrimaryLight -> primary color with alpha 153
 * @zenvitecColorPrimaryLighter -> primary color with alpha 45
 * @zenvitecColorPrimaryLightest -> primary color with alpha 25
 */

internal class ZenvitecTheme {

    companion object {
        @ColorRes
        private val primaryDarkColorRes: Int = R.color.bz_primary_dark
        @ColorRes
        private val primaryColorRes: Int = R.color.bz_primary_base
        @DrawableRes
        private val rewardIconRes: Int = R.drawable.bz_ic_reward
    }

    @ColorInt
    private fun getStyledColor(context: Context, @ColorInt defaultColor: Int, @StyleableRes styleableRes: Int): Int {
        // Wraps the application theme, so the values come from the app theme even when the context
        // is an activity with another theme.
        val themedContext = ContextThemeWrapper(context, context.applicationInfo.theme)
        // No attribute set and no default style, so only what the theme declares is read.
        val ta = themedContext.theme.obtainStyledAttributes(null, R.styleable.ZenvitecBuzzAd, 0, 0)

        // The TypedArray is recycled in finally, so it is returned to the pool even if reading the
        // color throws.
        return try {
            ta.getColor(styleableRes, defaultColor)
        } finally {
            ta.recycle()
        }
    }

    @ColorInt
    fun getZenvitecColorPrimary(context: Context): Int {
        return getStyledColor(
            context,
            ContextCompat.getColor(context, primaryColorRes),
            R.styleable.ZenvitecBuzzAd_zenvitecColorPrimary
        )
    }

    @ColorInt
    fun getZenvitecColorPrimaryDark(context: Context): Int {
        return getStyledColor(
            context,
            ContextCompat.getColor(context, primaryDarkColorRes),
            R.styleable.ZenvitecBuzzAd_zenvitecColorPrimaryDark
        )
    }

    @ColorInt
    fun getZenvitecColorPrimaryLight(context: Context): Int {
        // The default is the primary color at alpha 153 of 255, about 60% opaque; 0xFF3366CC
        // becomes 0x993366CC. It is used only when zenvitecColorPrimaryLight is unset.
        val lightDefColor = ColorUtils.setAlphaComponent(getZenvitecColorPrimary(context), 153)
        return getStyledColor(
            context,
            lightDefColor,
            R.styleable.ZenvitecBuzzAd_zenvitecColorPrimaryLight
        )
    }

    @ColorInt
    fun getZenvitecColorPrimaryLighter(context: Context): Int {
        // The default is the primary color at alpha 45 of 255, about 18% opaque.
        val lighterDefColor = ColorUtils.setAlphaComponent(getZenvitecColorPrimary(context), 45)
        return getStyledColor(
            context,
            lighterDefColor,
            R.styleable.ZenvitecBuzzAd_zenvitecColorPrimaryLighter
        )
    }

    @ColorInt
    fun getZenvitecColorPrimaryLightest(context: Context): Int {
        // The default is the primary color at alpha 25 of 255, about 10% opaque.
        val lightestDefColor = ColorUtils.setAlphaComponent(getZenvitecColorPrimary(context), 25)
        return getStyledColor(
            context,
            lightestDefColor,
            R.styleable.ZenvitecBuzzAd_zenvitecColorPrimaryLightest
        )
    }

    @DrawableRes
    fun getZenvitecRewardIcon(context: Context): Int {
        val themedContext = ContextThemeWrapper(context, context.applicationInfo.theme)
        val ta = themedContext.theme.obtainStyledAttributes(null, R.styleable.ZenvitecBuzzAd, 0, 0)

        return try {
            // getResourceId returns bz_ic_reward when the theme does not set zenvitecRewardIcon.
            ta.getResourceId(R.styleable.ZenvitecBuzzAd_zenvitecRewardIcon, rewardIconRes)
        } finally {
            ta.recycle()
        }
    }
}
