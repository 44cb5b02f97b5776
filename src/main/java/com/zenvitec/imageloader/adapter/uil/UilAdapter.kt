/*
 * Implements ImageLoaderAdapter on top of a Universal Image Loader instance. The simple display
 * and preload calls pass straight through with UIL defaults. The Options variant builds a
 * DisplayImageOptions in which each non-null per-call setting overrides the matching value from
 * the shared Config, and it wraps the caller's listener so UIL loading events reach it. destroy
 * shuts down the wrapped UIL loader.
 */
package com.zenvitec.imageloader.adapter.uil

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.zenvitec.imageloader.Config
import com.zenvitec.imageloader.ImageLoaderAdapter
import com.zenvitec.imageloader.Options
import com.zenvitec.lib.BuzzLog
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class UilAdapter(
        private val imageLoader: ImageLoader,
        private val config: Config) : ImageLoaderAdapter {
    /**
     * Returns null when no listener is given, so UIL gets no listener. Cancellations are not
     * forwarded, and a failure reaches onError only when UIL supplies a FailReason, with the
     * message built from the fail type and cause.
     */
    private fun createUilListener(listener: Options.ImageLoaderListener?): ImageLoadingListener? {
        return if (listener != null) {
            object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, v: View?) {
                    listener.onStart()
                }

                override fun onLoadingComplete(imageUri: String?, v: View?, loadedImage: Bitmap?) {
                    listener.onSuccess()
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {}
                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    if (failReason != null) {
                        listener.onError(Exception(failReason.type.toString() + ": " + failReason.cause?.toString()))
                    }
                }
            }
        } else {
            null
        }
    }

    override fun destroy() {
        imageLoader.destroy()
    }

    override fun displayImage(url: String?, view: ImageView) {
        imageLoader.displayImage(url, view)
    }

    override fun preloadImage(url: String?) {
        // Loads into UIL's caches without a target view or listener, using the loader's default
        // display options.
        imageLoader.loadImage(url, null)
    }

    override fun displayImage(url: String?, view: ImageView, options: Options) {
        // Priority is only logged here, because thread priority is fixed when the UIL
        // configuration is built, so a per-call value has no effect.
        if (options.priority != null) {
            BuzzLog.d(TAG, "UIL cannot loading priority after initialization")
        }
        // The loading, error and empty-URL placeholders and the post-processor are set only when
        // given; otherwise UIL's builder defaults apply.
        val displayImageOptionsBuilder = DisplayImageOptions.Builder()
        val loadingImageResourceId = options.imageOptions.loadingImageResourceId
        if (loadingImageResourceId != null) {
            displayImageOptionsBuilder.showImageOnLoading(loadingImageResourceId)
        }
        val errorImageResourceId = options.imageOptions.errorImageResourceId
        if (errorImageResourceId != null) {
            displayImageOptionsBuilder.showImageOnFail(errorImageResourceId)
        }
        val emptyUrlImageResourceId = options.imageOptions.emptyUrlImageResourceId
        if (emptyUrlImageResourceId != null) {
            displayImageOptionsBuilder.showImageForEmptyUri(emptyUrlImageResourceId)
        }
        val bitmapProcessor = options.imageOptions.bitmapProcessor
        if (bitmapProcessor != null) {
            displayImageOptionsBuilder.postProcessor(OptionsProcessorAdapter(bitmapProcessor))
        }
        // Per-call values win over Config. For example, isMemoryCached set to false with a Config
        // of true caches nothing in memory, while null falls back to the Config value.
        if (options.imageOptions.bitmapConfig != null) {
            displayImageOptionsBuilder.bitmapConfig(options.imageOptions.bitmapConfig)
        } else {
            displayImageOptionsBuilder.bitmapConfig(config.bitmapConfig)
        }
        if (options.cacheOptions.isMemoryCached != null) {
            displayImageOptionsBuilder.cacheInMemory(options.cacheOptions.isMemoryCached!!)
        } else {
            displayImageOptionsBuilder.cacheInMemory(config.cacheConfig.isMemoryCached)
        }
        if (options.cacheOptions.isDiskCached != null) {
            displayImageOptionsBuilder.cacheOnDisk(options.cacheOptions.isDiskCached!!)
        } else {
            displayImageOptionsBuilder.cacheOnDisk(config.cacheConfig.isDiskCached)
        }
        val displayImageOptions = displayImageOptionsBuilder.build()
        imageLoader.displayImage(url, view, displayImageOptions, createUilListener(options.imageLoaderListener))
    }

    companion object {
        private const val TAG = "com.zenvitec.imageloader.adapter.uil.UilAdapter"
    }
}
