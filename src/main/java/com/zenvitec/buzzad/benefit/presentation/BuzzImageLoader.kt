package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.Options
import com.zenvitec.lib.BuzzLog
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * The SDK's image loader: fetches the image at a url off the main thread and shows it in the view,
 * unless the view was given another url meanwhile.
 */
class BuzzImageLoader(@Suppress("UNUSED_PARAMETER") context: Context) : ImageLoader {

    override fun displayImage(url: String?, view: ImageView) = displayImage(url, view, null)

    /** As displayImage, telling the options' listener of the load's start and end. */
    fun displayImage(url: String?, view: ImageView, options: Options?) {
        val listener = options?.imageLoaderListener
        synchronized(wanted) { wanted[view] = url }
        listener?.onStart()
        if (url.isNullOrEmpty()) {
            listener?.onError(IllegalArgumentException("no image url"))
            return
        }
        executor.execute {
            var error: Exception? = null
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                BuzzLog.e(TAG, "image load failed: $url", e)
                error = e
                null
            }
            mainHandler.post {
                if (bitmap == null) {
                    listener?.onError(error ?: IllegalStateException("not an image: $url"))
                } else if (synchronized(wanted) { wanted[view] } == url) {
                    view.setImageBitmap(bitmap)
                    listener?.onSuccess()
                }
            }
        }
    }

    companion object {
        private const val TAG = "BuzzImageLoader"
        /** The url each view was last given. */
        private val wanted = WeakHashMap<ImageView, String?>()
        private val executor = Executors.newFixedThreadPool(2)
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
