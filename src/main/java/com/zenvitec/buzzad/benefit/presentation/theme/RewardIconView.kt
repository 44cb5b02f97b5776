package com.zenvitec.buzzad.benefit.presentation.theme

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

/** The SDK's reward (point) icon of the app's theme; a caller may set another image. */
class RewardIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        setImageResource(ZenvitecTheme().getZenvitecRewardIcon(context))
    }
}
