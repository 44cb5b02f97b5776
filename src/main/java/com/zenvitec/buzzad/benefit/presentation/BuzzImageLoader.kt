package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.widget.ImageView
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.adapter.uil.UilAdapterFactory

/**
 * The SDK's image loader: shows the image at a url in the view through the image loader adapter
 * (Universal Image Loader, set up once with the default Config).
 */
class BuzzImageLoader(context: Context) : ImageLoader {
    private val adapter = UilAdapterFactory(context.applicationContext).create()

    override fun displayImage(url: String?, view: ImageView) = adapter.displayImage(url, view)

    /** As displayImage, with the options' placeholders, caching and listener. */
    fun displayImage(url: String?, view: ImageView, options: Options) = adapter.displayImage(url, view, options)
}
