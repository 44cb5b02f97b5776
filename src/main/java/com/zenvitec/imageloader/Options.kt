package com.zenvitec.imageloader

/** How an image is loaded: for now the listener told of the load's start, success and failure. */
class Options private constructor(val imageLoaderListener: ImageLoaderListener?) {
    interface ImageLoaderListener {
        fun onStart()
        fun onSuccess()
        fun onError(e: Exception)
    }

    class Builder {
        private var imageLoaderListener: ImageLoaderListener? = null

        fun setImageLoaderListener(listener: ImageLoaderListener?) = apply { imageLoaderListener = listener }

        fun build() = Options(imageLoaderListener)
    }
}

fun imageLoaderOptions(configure: Options.Builder.() -> Unit): Options = Options.Builder().apply(configure).build()
