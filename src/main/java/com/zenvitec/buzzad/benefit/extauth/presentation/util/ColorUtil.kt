/*
 * Derives a pressed-state color from a base color by shifting its HSL lightness. The shift is
 * deltaLighter or deltaDarker, as chosen by shouldBeLighter, and both deltas come from the
 * constructor.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.graphics.ColorUtils

class ColorUtil(private val versionUtil: VersionUtil, private val deltaDarker: Float, private val deltaLighter: Float) {
    constructor(deltaDarker: Float, deltaLighter: Float) : this(VersionUtil(), deltaDarker, deltaLighter)

    @VisibleForTesting
    fun getLightness(@ColorInt color: Int): Float {
        val hsl = FloatArray(3)
        ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl)
        // Returns the third slot of the array that ColorUtils.d fills from the color's red, green and
        // blue parts.
        return hsl[2]
    }

    @ColorInt
    fun getPressedColor(@ColorInt color: Int): Int {
        return modifyLightness(
            color, if (shouldBeLighter(getLightness(color))) deltaLighter else deltaDarker
        )
    }

    @VisibleForTesting
    fun modifyLightness(@ColorInt color: Int, change: Float): Int {
        val hsl = FloatArray(3)
        ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl)
        // Alpha is not carried into the HSL array, so only hue, saturation and the shifted
        // lightness reach HSLToColor.
        hsl[2] += change
        return ColorUtils.HSLToColor(hsl)
    }

    @VisibleForTesting
    fun shouldBeLighter(lightness: Float): Boolean {
        // && binds tighter than ||. With lightness 0.05 and deltaDarker -0.1, 0.05 - 0.1 < 0 picks
        // the lighter shift whatever the version check returns.
        return versionUtil.isElevationAnimationAvailable() && lightness + deltaLighter < 1 ||
            lightness + deltaDarker < 0
    }
}
