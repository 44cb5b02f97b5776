package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.widget.LinearLayout

/**
 * The two-part media's container: the main media on top, the rich media under it.
 */
internal class AspectRatioAdLayout(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }
}
