package com.naver.gfpsdk

import android.util.TypedValue
import android.view.View
import kotlin.math.floor

/**
 * A length in dp as whole pixels of this view's display (rounded down).
 */
internal fun View.dpToPxInt(dp: Number): Int =
    floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)).toInt()
