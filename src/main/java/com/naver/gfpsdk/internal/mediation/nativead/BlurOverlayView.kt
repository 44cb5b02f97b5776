package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkMode

/** Covers the media in the theme's placeholder colour while the image drawable is on its way. */
internal class BlurOverlayView(context: Context, theme: ThemeMode) : View(context) {
    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        setBackgroundColor(if (theme.isDarkMode(context)) Color.DKGRAY else Color.LTGRAY)
    }
}
