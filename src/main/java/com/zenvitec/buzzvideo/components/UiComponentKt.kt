/*
 * Turns dp into whole pixels using the display density, rounding to nearest: 10 dp at density
 * 2.625 gives 26.25 + 0.5, truncated to 26.
 */
@file:JvmName("UiComponentKt")

package com.zenvitec.buzzvideo.components

import android.content.Context

fun UiComponent.dpToPx(context: Context, value: Int): Int {
    val resource = context.resources
    return (value * resource.displayMetrics.density + 0.5f).toInt()
}
