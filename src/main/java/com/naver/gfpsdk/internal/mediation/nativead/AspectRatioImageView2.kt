/*
 * Image view that crops to fill and measures itself from four sizes once all are positive, and
 * falls back to default ImageView measuring otherwise. When the display width is at least the
 * display height, it keeps the required height and scales the widths if the offered height is
 * smaller. Otherwise it scales heights by the ratio of offered width to required width. The nested
 * factory builds such views for one image and render listener.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.gfpsdk.AdImage
import ad.omid.ImageViewFactory

class AspectRatioImageView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RemoteImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (requiredWidthPx > 0 && requiredHeightPx > 0 && displayWidth > 0 && displayHeight > 0) {
            var dw = MeasureSpec.getSize(widthMeasureSpec)
            var dh = MeasureSpec.getSize(heightMeasureSpec)

            var rw = requiredWidthPx
            var rh = requiredHeightPx
            var pw = displayWidth
            var ph = displayHeight
            // Example: rw 300, rh 200, pw 600, ph 400, offered 1000 x 100. Ratio 0.5 makes rw 150
            // and pw 300, then the width is capped at 300, giving 300 x 100.
            if (pw >= ph) {
                if (1 <= dh && dh < rh) {
                    val ratio = dh.toFloat() / rh
                    rw = (rw * ratio).toInt(); pw = (pw * ratio).toInt()
                } else {
                    dh = rh
                }
                if (dw >= rw) {
                    if (dw > pw) dw = pw
                } else dh = (dw / (rw.toFloat() / dh)).toInt()
            } else {
                val ratio = dw.toFloat() / rw
                // With an unspecified height mode the offered height is ignored, and the height
                // becomes ph scaled by the width ratio.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    dh = (ph * ratio).toInt()
                } else {
                    if (dh >= rh || 1 <= dw && dw < rw) {
                        rh = (rh * ratio).toInt(); ph = (ph * ratio).toInt(); rw = dw
                    }
                    if (dh >= rh) {
                        if (dh > ph) dh = ph
                    } else dw = (dh * (rw.toFloat() / rh)).toInt()
                }
            }

            setMeasuredDimension(dw, dh)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    class ImageRendererFactory : ImageViewFactory {
        override fun createImageView(
            context: Context,
            image: AdImage,
            renderListener: ImageViewFactory.ImageRenderListener
        ): ImageView {
            // The listener is attached before the image is assigned; the view has no parent and
            // gets CENTER_CROP from init.
            val imageView = AspectRatioImageView2(context, null, 0)
            imageView.setImageRenderListener(renderListener)
            imageView.image = image
            return imageView
        }
    }
}
