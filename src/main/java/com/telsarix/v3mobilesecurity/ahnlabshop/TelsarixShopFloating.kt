/*
 * Downloads an event image and pins it as a clickable floating icon at the top-end corner of a
 * given container. showFloatingEvent fetches the bytes and chooses animated or static loading from
 * the response Content-Type. It then builds layout params for a ConstraintLayout or any other
 * ViewGroup, adds the view, and remembers the view and its parent in fields. Tapping the icon
 * opens a dialog for the eventUrl property, then detaches the icon once the event is recorded as
 * applied.
 */
package com.telsarix.v3mobilesecurity.ahnlabshop

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.bumptech.glide.Glide
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.yield

class TelsarixShopFloating {
    private var imageView: AppCompatImageView? = null
    private var parent: ViewGroup? = null
    /**
     * Set by the caller before a tap; the click handler reads this property, not the same-named
     * parameter of showFloatingEvent.
     */
    var eventUrl: String? = null
    /**
     * In dp; zero or less falls back to the floatingMargin dimension.
     */
    var topMargin : Int = 0

    /**
     * Only the most recently added icon is tracked, so icons added by earlier calls stay in place.
     */
    private fun removeFloatingEvent(context: Context?){
        context ?: return
        if(TelsarixShopEventMgr().doesApplyEvent(context)) {
            val iv = imageView ?: return
            val parent = parent ?: return
            parent.removeView(iv)
        }
    }

    suspend fun showFloatingEvent(
        context: Context?,
        floatingRoot: ViewGroup?,
        eventUrl: String?,
    ) {
        context ?: return
        floatingRoot ?: return
        eventUrl ?: return

        val httpClient = DeviceInfo().createHttpClient()
        val response = httpClient.use {
            runCatching {
                it.get(eventUrl)
            }.getOrNull()
        } ?: return

        // Cancellation check point before the response is read.
        yield()
        val statusCode = response.status.value
        // Any 2xx status is accepted; otherwise nothing is added.
        val statusOk = 200 <= statusCode && statusCode < 300
        if(!statusOk) return

        val byteArr = response.body<ByteArray?>() ?: return
        // The MIME type is mapped to an extension, and only "gif" selects Glide's animated GIF
        // path; a missing or unmapped type loads a static image.
        val extension = response.headers[HttpHeaders.ContentType]?.let { contentType ->
            MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)?.lowercase()
        }
        val needAnimation = extension == "gif"

        val bottomMarginInPixel = context.resources.getDimension(R.dimen.floatingMargin).toInt()
        // Example: topMargin 24 at density 2.0 gives 48 px. The right margin is always the
        // floatingMargin dimension, passed as the third argument of setMargins.
        val topMarginInPixel = if(topMargin > 0) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topMargin.toFloat(), context.resources.displayMetrics).toInt()
        } else {
            bottomMarginInPixel
        }

        // Any container that is not a ConstraintLayout gets FrameLayout params with END and TOP
        // gravity.
        val params = if(floatingRoot is ConstraintLayout) {
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightToRight = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
            }
        } else {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END or Gravity.TOP
            }
        }.apply {
            setMargins(0, topMarginInPixel, bottomMarginInPixel, 0)
        }

        parent = floatingRoot
        imageView = AppCompatImageView(context).apply {
            setOnClickListener {
                this@TelsarixShopFloating.eventUrl?.run {
                    TelsarixShopEventDialog(context, this).show()
                }

                // The icon is removed only if doesApplyEvent reports the applied flag as set at
                // this moment.
                removeFloatingEvent(context)
            }

            if(needAnimation) {
                // Both branches scale the image to the same floatingIconSize square.
                Glide.with(this).asGif()
                    .load(byteArr)
                    .fitCenter()
                    .override(
                        context.resources.getDimension(R.dimen.floatingIconSize).toInt(),
                        context.resources.getDimension(R.dimen.floatingIconSize).toInt(),
                    ).into(this)
            } else {
                Glide.with(this).load(byteArr)
                    .fitCenter()
                    .override(
                        context.resources.getDimension(R.dimen.floatingIconSize).toInt(),
                        context.resources.getDimension(R.dimen.floatingIconSize).toInt(),
                    ).into(this)
            }
            floatingRoot.addView(this, params)
        }
    }
}
