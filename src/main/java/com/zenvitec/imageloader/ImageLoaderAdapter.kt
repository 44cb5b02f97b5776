package com.zenvitec.imageloader

import android.widget.ImageView

/** An image loading library behind the SDK's image loader. */
interface ImageLoaderAdapter {
    fun displayImage(url: String?, view: ImageView)
    fun displayImage(url: String?, view: ImageView, options: Options)
    fun preloadImage(url: String?)
    fun destroy()
}
