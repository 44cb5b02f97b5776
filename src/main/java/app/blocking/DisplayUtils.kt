/*
 * Converts between dp and pixels using the screen density taken from the given context.
 */
package app.blocking

import android.content.Context

class DisplayUtils {
    companion object {
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            // Truncates toward zero, so 10.3 dp at density 1.5 gives 15.45 and then 15 px.
            return (dp * density).toInt()
        }

        fun pxToDp(context: Context, px: Int): Float {
            val density = context.resources.displayMetrics.density
            return px / density
        }
    }
}
