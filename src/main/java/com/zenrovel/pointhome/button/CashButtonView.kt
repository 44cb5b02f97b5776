package com.zenrovel.pointhome.button

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** PointHome's floating cash button, as its floating-button layout places it. */
class CashButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
