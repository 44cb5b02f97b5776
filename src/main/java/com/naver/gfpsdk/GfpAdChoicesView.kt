/*
 * Empty frame layout subclass whose only addition is an internal icon lookup.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.RestrictTo

class GfpAdChoicesView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {
    /**
     * Returns null whether or not a rectangular icon is requested.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getIconResId(isRectIcon: Boolean): Int? = null
}
