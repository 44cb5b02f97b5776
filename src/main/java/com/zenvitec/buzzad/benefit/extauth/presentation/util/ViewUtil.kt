/*
 * Builds a two-entry ColorStateList that maps the pressed state to one color and every other state
 * to another.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.util

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

class ViewUtil {
    /**
     * The empty state set matches any state, so it must stay last or the pressed color would never
     * be picked.
     */
    fun buildColorStateList(@ColorInt normalColor: Int, @ColorInt pressedColor: Int) =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            ),
            intArrayOf(pressedColor, normalColor)
        )
}
