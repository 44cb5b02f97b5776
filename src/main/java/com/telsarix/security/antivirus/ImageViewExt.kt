package com.telsarix.security.antivirus

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A null drawable also falls back. A drawable over 1024 in only one dimension is still shown.
 */
internal fun ImageView.setImageOrFallback(drawable: Drawable?, fallbackResId: Int) {
    if (drawable == null) {
        setImageResource(fallbackResId)
        return
    }
    // Drawables larger than 1024 in both dimensions fall back to the given resource
    if (drawable.intrinsicHeight > 1024 && drawable.intrinsicWidth > 1024)
        setImageResource(fallbackResId)
    else
        setImageDrawable(drawable)
}
