/*
 * Converts hex color strings to color ints and sets alpha on existing colors. toColorInt hands the
 * string to Color.parseColor, first moving a trailing alpha pair to the front for nine-character
 * input, and throws IllegalArgumentException when the initial check fails.
 */
package com.naver.ads.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.graphics.ColorUtils

internal object ColorHelper {
    @JvmStatic
    @ColorInt
    fun toColorInt(color: String): Int {
        var colorString = color
        if (colorString[0] == '#' || colorString.length == 7 || colorString.length == 9) {
            // "#RRGGBBAA" is rearranged to "#AARRGGBB" for Color.parseColor
            if (colorString.length == 9) {
                val alpha = colorString.substring(7)
                val rgb = colorString.substring(1, 7)
                colorString = "#$alpha$rgb"
            }
            return Color.parseColor(colorString)
        }
        throw IllegalArgumentException("Unknown color.")
    }

    @JvmStatic
    @ColorInt
    fun withAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
        require(alpha in 0.0..1.0) { "alpha must be between 0 and 1." }
        // Scales to 0..255 and rounds to nearest: alpha 0.5 gives 127.5 + 0.5 = 128.
        return ColorUtils.setAlphaComponent(color, ((alpha * 255f) + 0.5f).toInt())
    }
}
