package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeNative
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader

/** Shows the creative of a native ad: its image. */
class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        adjustViewBounds = true
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCreative(creative: Creative?) {
        imageView.setImageDrawable(null)
        if (creative is CreativeNative) {
            BuzzImageLoader(context).displayImage(creative.imageUrl, imageView)
        }
    }
}
