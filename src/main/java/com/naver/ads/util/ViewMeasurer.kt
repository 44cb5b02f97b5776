package com.naver.ads.util

import android.view.View

object ViewMeasurer {
    /** Measures the view to exactly the given size. */
    @JvmStatic
    fun measureExactly(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    /** Measures the view at its own size, the given sizes only passed along as hints. */
    @JvmStatic
    fun measureUnspecified(view: View, width: Int, height: Int) = view.measureUnspecified(width, height)
}
