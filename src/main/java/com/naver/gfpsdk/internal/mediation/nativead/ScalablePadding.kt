/*
 * Padding values in dp that can be scaled and then applied to a view in pixels.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import com.naver.ads.util.DeviceInfo

data class ScalablePadding(
    val top: Float = 0f,
    val bottom: Float = 0f,
    val left: Float = 0f,
    val right: Float = 0f
) {

    /**
     * Returns a new copy with every side multiplied, so a top of 10 scaled by 1.5 becomes 15.
     */
    fun scale(scale: Float): ScalablePadding {
        return copy(
            top = this.top * scale,
            bottom = this.bottom * scale,
            left = this.left * scale,
            right = this.right * scale
        )
    }

    fun applyPadding(view: View) {
        // Each side is converted from dp to rounded pixels, and the values are passed in left,
        // top, right, bottom order.
        view.setPadding(
            DeviceInfo.dpToPxRounded(view.context, left),
            DeviceInfo.dpToPxRounded(view.context, top),
            DeviceInfo.dpToPxRounded(view.context, right),
            DeviceInfo.dpToPxRounded(view.context, bottom)
        )
    }
}
