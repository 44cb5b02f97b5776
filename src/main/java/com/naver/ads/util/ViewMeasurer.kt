package com.naver.ads.util

import android.view.View

object ViewMeasurer {
    /** Measures the view to exactly the given size. */
    @JvmStatic
    fun measureExactly(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }
}
