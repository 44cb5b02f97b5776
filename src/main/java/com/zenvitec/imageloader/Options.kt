package com.zenvitec.imageloader

import android.graphics.Bitmap

/**
 * How an image is loaded: the listener told of the load's start, success and failure, the images
 * shown while loading, on failure and for an empty url, and the caching; a value left null falls
 * back to the loader's Config.
 */
class Options {
    interface ImageLoaderListener {
        fun onStart()
        fun onSuccess()
        fun onError(e: Exception)
    }

    /** Turns the loaded bitmap into the one shown. */
    interface BitmapProcessor {
        fun process(bitmap: Bitmap): Bitmap
    }

    class ImageOptions {
        private var loading: Int? = null
        private var error: Int? = null
        private var emptyUrl: Int? = null
        val loadingImageResourceId: Int? get() = loading
        val errorImageResourceId: Int? get() = error
        val emptyUrlImageResourceId: Int? get() = emptyUrl
        val bitmapProcessor: BitmapProcessor? = null
        val bitmapConfig: Bitmap.Config? = null

        fun setLoadingImageResourceId(resId: Int) { loading = resId }
        fun setErrorImageResourceId(resId: Int) { error = resId }
        fun setEmptyUrlImageResourceId(resId: Int) { emptyUrl = resId }
    }

    class CacheOptions {
        val isMemoryCached: Boolean? = null
        val isDiskCached: Boolean? = null
    }

    private var listener: ImageLoaderListener? = null
    val imageLoaderListener: ImageLoaderListener? get() = listener
    val priority: ImageLoader.Priority? = null
    val imageOptions = ImageOptions()
    val cacheOptions = CacheOptions()

    fun setImageLoaderListener(listener: ImageLoaderListener?) { this.listener = listener }

    fun imageOptions(configure: ImageOptions.() -> Unit) = imageOptions.configure()
}

fun imageLoaderOptions(configure: Options.() -> Unit): Options = Options().apply(configure)
