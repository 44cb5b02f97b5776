package com.naver.ads.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The SDK's image view (the templates' image badges).
 */
open class NasImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr)
