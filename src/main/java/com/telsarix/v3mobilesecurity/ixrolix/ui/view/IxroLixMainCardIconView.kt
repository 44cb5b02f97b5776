/*
 * A plain view that shows one of four status icons as its background, starting with Safe until
 * setBackground picks another IconType.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import com.telsarix.v3mobilesecurity.R
import android.annotation.SuppressLint

@SuppressLint("SetTextI18n")
class IxroLixMainCardIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class IconType(@param:DrawableRes val iconRes: Int) {
        Safe(R.drawable.ixroLixIconSafe),
        Warning(R.drawable.ixroLixIconWarning),
        New(R.drawable.ixroLixIconNew),
        Normal(R.drawable.ixroLixIconNormal)
    }

    init {
        setBackground(IconType.Safe)
    }

    fun setBackground(type: IconType) {
        // Replaces the whole background drawable, so the call in init overwrites any background
        // set in the layout.
        setBackgroundResource(type.iconRes)
    }
}
