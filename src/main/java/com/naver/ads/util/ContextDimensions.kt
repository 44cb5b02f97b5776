package com.naver.ads.util

import android.content.Context

/** The dp and pixel conversions of DeviceInfo as Context helpers, as the NDA slot templates call them. */
fun Context.dpToPx(dp: Float): Float = DeviceInfo.dpToPx(this, dp)

fun Context.dpToPxRounded(dp: Float): Int = DeviceInfo.dpToPxRounded(this, dp)

fun Context.pxToDp(px: Float): Float = px / resources.displayMetrics.density

fun Context.getWidthPixels(): Int? = DeviceInfo.getWidthPixels(this)
