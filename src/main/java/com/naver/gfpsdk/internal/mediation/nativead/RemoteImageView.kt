/*
 * Image view that takes an AdImage and reports a drawable for it to a render listener. The
 * drawable is passed on directly when the AdImage already carries one; otherwise the URI is
 * fetched through ImageLoader with a downsampling decoder. The size getters scale the AdImage's
 * required dimensions by how large the displayed drawable is compared with the image's own height.
 * The listener must be set before image for the preloaded-drawable path to be taken.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.naver.gfpsdk.AdImage
import ad.omid.ImageViewFactory
import decode.DownsampleDecoder
import image.ImageLoader
import image.ImageRequest
import image.Listener
import kotlin.math.roundToInt

open class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var renderListener: ImageViewFactory.ImageRenderListener? = null

    /**
     * With requiredHeight 50 and scale 2 this gives 100; with no image it is 0.
     */
    val requiredHeightPx: Int
        get() = image?.let { (it.requiredHeight * scale).roundToInt() } ?: 0

    val requiredWidthPx: Int
        get() = image?.let { (it.requiredWidth * scale).roundToInt() } ?: 0

    val displayHeight: Int
        get() = drawable?.intrinsicHeight ?: image?.height ?: 0

    val displayWidth: Int
        get() = drawable?.intrinsicWidth ?: image?.width ?: 0

    /**
     * Ratio of displayed height to source height: a 200px drawable over an image of height 100
     * gives 2, and an image height of 0 gives 0 instead of dividing by zero.
     */
    val scale: Float
        get() = image?.let { if (it.height == 0) 0f else displayHeight.toFloat() / it.height } ?: 0f

    var image: AdImage? = null
        set(value) {
            value?.let {
                val drawable = it.drawable
                val listener = renderListener
                // Without a listener the preloaded drawable is ignored and the URI is fetched
                // instead.
                if (drawable != null && listener != null) {
                    listener.onDrawableLoaded(this, drawable)
                } else {
                    renderListener?.onImageLoaded(this)
                    ImageLoader.load(
                        ImageRequest(it.uri, DownsampleDecoder.DownsampleDecoderFactory()), object : Listener {
                            // The listener is read when the load completes, so one set after image
                            // still gets the result.
                            override fun onFailure(request: ImageRequest, e: Exception) {
                                renderListener?.onLoadFailed(
                                    this@RemoteImageView,
                                    e.message ?: "Failed to request image."
                                )
                            }

                            override fun onResponse(request: ImageRequest, response: Bitmap) {
                                renderListener?.onDrawableLoaded(
                                    this@RemoteImageView,
                                    BitmapDrawable(
                                        context.resources,
                                        response
                                    )
                                )
                            }
                        }
                    )
                }
            }
            // The backing field is written only after the load has started; a null value just
            // clears it and notifies nothing.
            field = value
        }

    fun setImageRenderListener(renderListener: ImageViewFactory.ImageRenderListener) {
        this.renderListener = renderListener
    }
}
