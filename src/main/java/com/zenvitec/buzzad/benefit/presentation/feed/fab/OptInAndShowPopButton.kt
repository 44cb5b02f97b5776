/*
 * Extended floating action button tinted with the Zenvitec primary colour and reward icon, which
 * shrinks or extends as the host reports scroll offsets.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ContextThemeWrapper

import androidx.core.content.ContextCompat

import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * The context is wrapped in a MaterialComponents theme so the Material button inflates under any
 * host theme.
 */
class OptInAndShowPopButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.extendedFloatingActionButtonStyle,
) : ExtendedFloatingActionButton(
    ContextThemeWrapper(context, R.style.Theme_MaterialComponents),
    attrs,
    defStyleAttr,
) {
    init {
        val zenvitecTheme = ZenvitecTheme()
        backgroundTintList = ColorStateList.valueOf(zenvitecTheme.getZenvitecColorPrimary(context))

        icon = ContextCompat.getDrawable(context, zenvitecTheme.getZenvitecRewardIcon(context))
    }

    fun onScroll(calculatedVerticalScrollOffset: Int) {
        // Offsets under 10 extend it and 10 or more shrink it, so offset 4 extends a shrunk
        // button; the isExtended checks skip calls when it is already in that state.
        if (calculatedVerticalScrollOffset < 10 && !isExtended) {
            extend()
        } else if (calculatedVerticalScrollOffset >= 10 && isExtended) {
            shrink()
        }
    }

    companion object
}
