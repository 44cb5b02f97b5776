package com.naver.ads.util

import android.view.View

/**
 * Measures the view at exactly the given size in pixels.
 */
fun View.measureExactly(width: Int, height: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
    )
}

/**
 * Measures the view at its own size, the given sizes only passed along as hints.
 */
fun View.measureUnspecified(width: Int, height: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED),
    )
}
