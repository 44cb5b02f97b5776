/*
 * An image view that shows a still copy of a ResizableTextureView's current frame, drawn with the
 * same transform matrix, and hides itself whenever no frame is set.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

/**
 * Set ImageView with Bitmap and Matrix for previous pre loaded frame which is captured from TextureView
 */
class SavedFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): ImageView(context, attrs, defStyle) {

    var frame: Bitmap? = null
        set(value) {
            field = value
            setImageBitmap(value)
            visibility = if(value != null) View.VISIBLE else View.GONE
        }

    init {
        // The MATRIX scale type is needed so the imageMatrix copied in captureFrom is used when
        // drawing.
        scaleType = ScaleType.MATRIX
    }

    fun captureFrom(textureView: ResizableTextureView) {
        frame = textureView.bitmap
        imageMatrix = textureView.getTransform(null)
    }

    fun clearFrame() {
        frame = null
    }
}
