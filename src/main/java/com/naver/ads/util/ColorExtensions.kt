package com.naver.ads.util

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * 0 is false, any other value true.
 */
fun Int.toBoolean(): Boolean = this != 0

/**
 * The color a "#RRGGBB" or "#AARRGGBB" string names, or null when it names none.
 */
fun String.toColor(): Int? = runCatching { Color.parseColor(this) }.getOrNull()

/**
 * This color with its alpha scaled by the given fraction (0 to 1).
 */
fun Int.combineAlpha(alpha: Float): Int =
    Color.argb((Color.alpha(this) * alpha.coerceIn(0f, 1f)).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))
