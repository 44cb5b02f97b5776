package com.telvilia.ads.tools

import android.graphics.drawable.Drawable
import android.widget.ImageView
import ads.AdConfig
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

object ImageLoader {
    /** Setting that points the product images at another thumbnail server. */
    const val THUMBNAIL_URL_PROPERTY = "telvilia.ads.thumbnail.url"

    /** Drops the view's earlier request and starts one for the image path on the thumbnail server. */
    fun load(glide: RequestManager, imagePath: String, view: ImageView): RequestBuilder<Drawable> {
        glide.clear(view)
        return glide.load(System.getProperty(THUMBNAIL_URL_PROPERTY, AdConfig.THUMBNAIL_BASE_URL) + imagePath)
    }
}
