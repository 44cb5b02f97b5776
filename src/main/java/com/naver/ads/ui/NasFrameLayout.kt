package com.naver.ads.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The SDK's frame layout: the base of the ad templates and the template's inner containers.
 */
open class NasFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
