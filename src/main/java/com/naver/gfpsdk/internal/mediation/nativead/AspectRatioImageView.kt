/*
 * An image view that, once its inherited display size is known, derives its height from the
 * measured width and that size's aspect ratio, drawing with FIT_CENTER. The nested factory creates
 * these views for native image ads, wiring the render listener and the image.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.gfpsdk.AdImage
import ad.omid.ImageViewFactory

class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RemoteImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w: Int
        val h: Int
        // With no positive display size, normal ImageView measuring applies.
        if (displayWidth > 0 && displayHeight > 0) {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            w = MeasureSpec.getSize(widthMeasureSpec)
            // Only a loose height spec (AT_MOST or UNSPECIFIED) is replaced by the ratio-based
            // height, even if it exceeds an AT_MOST limit. Example: width 300 and display 600x400
            // give 300 * (400/600) = 200. An EXACTLY height is kept as given.
            h = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                (w * (displayHeight.toFloat() / displayWidth)).toInt()
            } else {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            setMeasuredDimension(
                w,
                h
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    internal class NdaImageViewFactory : ImageViewFactory {
        override fun createImageView(context: Context, image: AdImage, renderListener: ImageViewFactory.ImageRenderListener): ImageView {
            // Sets the render listener first, then assigns the image.
            return AspectRatioImageView(context).apply {
                setImageRenderListener(renderListener)
                this.image = image
            }
        }
    }
}
