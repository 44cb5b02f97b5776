/*
 * Converts between dp and px by the display density; at density 2.0, 10 dp gives 20 px and 20 px
 * gives 10 dp.
 */
package com.telsarix.v3mobilesecurity.utils

import android.content.Context

object DensityConverter {
    fun toPx(context: Context, value: Float): Float {
        return value * context.resources.displayMetrics.density
    }

    fun toDp(context: Context, value: Float): Float {
        return value / context.resources.displayMetrics.density
    }
}
