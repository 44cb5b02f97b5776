package app.blocking

import android.content.Context

class DisplayUtils {
    companion object {
        /**
         * The result is truncated, not rounded. For example, 10dp at density 2.75 gives 27.5,
         * returned as 27.
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            val px = (dp * density).toInt()
            return px
        }

        fun pxToDp(context: Context, px: Int): Float {
            val density = context.resources.displayMetrics.density
            val dp = px / density
            return dp
        }
    }
}
