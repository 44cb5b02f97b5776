/*
 * Shows a thumbnail image and an optional shadow, both driven by store state. Each newState sets
 * the image's visibility from the video's start and finish flags and toggles the shadow from
 * config. It requests a new image only when the URL differs from the last one or the view has no
 * drawable. loadedThumbnailUrl links loadThumbnail with Picasso's error callback, which clears it
 * so a later state retries the load.
 */
package com.zenvitec.buzzvideo.components.thumbnail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber
import com.zenvitec.lib.BuzzLog
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ThumbnailComponent<T : BuzzVideoAppStateContainer>(
        container: ViewGroup, private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {
    companion object {
        const val TAG = "ThumbnailComponent"
    }

    private val uiView = LayoutInflater.from(container.context).inflate(R.layout.thumbnail, container, false)
    private val thumbnailView = uiView.findViewById<ImageView>(R.id.thumbnailView)
    private val shadowView = uiView.findViewById<View>(R.id.shadowView)
    /**
     * Holds the last URL given to Picasso. An empty value means nothing is loaded or the last
     * attempt failed.
     */
    private var loadedThumbnailUrl = ""

    init {
        container.addView(uiView)
    }

    private fun loadThumbnail(thumbnailUrl: String) {
        // An empty URL clears the image and the remembered URL, so the next non-empty URL is
        // always loaded.
        if (thumbnailUrl.isEmpty()) {
            thumbnailView.setImageDrawable(null)
            loadedThumbnailUrl = ""
            return
        }

        // Prevents reloading the same URL on every state update. A missing drawable still triggers
        // a new request for the same URL.
        if (thumbnailView.drawable == null || thumbnailUrl != loadedThumbnailUrl) {
            Picasso.get().load(thumbnailUrl).into(thumbnailView, object : Callback {
                override fun onSuccess() {}
                override fun onError(e: Exception?) {
                    BuzzLog.d(TAG, "Thumbnail Load is failure. $e")
                    loadedThumbnailUrl = ""
                }
            })
            // Set once the request is issued. onError resets it to empty, so a failed URL counts
            // as not loaded.
            loadedThumbnailUrl = thumbnailUrl
        }
    }

    override fun getContainerId(): Int {
        return uiView.id
    }

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    override fun newState(state: T) {
        val appState = state.buzzVideoState()

        // Before playback starts, the image is visible. Once started and not finished, it is
        // hidden. When finished, it shows again only if shownAfterFinish is set.
        if (appState.videoState.isStarted || appState.videoState.isFinished) {
            if (appState.thumbnailState.shownAfterFinish && appState.videoState.isFinished) {
                thumbnailView.visibility = View.VISIBLE
            } else {
                thumbnailView.visibility = View.GONE
            }
        } else {
            thumbnailView.visibility = View.VISIBLE
        }

        loadThumbnail(appState.thumbnailState.thumbnailUrl)

        if (appState.configState.shadowEnabled) {
            shadowView.visibility = View.VISIBLE
        } else {
            shadowView.visibility = View.GONE
        }
    }
}
