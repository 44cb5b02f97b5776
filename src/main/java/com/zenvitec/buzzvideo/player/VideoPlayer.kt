/*
 * Defines what a video engine must provide: loading from a URL or tag, attaching a TextureView,
 * playback control, volume from 0.0 to 1.0, and release.
 */
package com.zenvitec.buzzvideo.player

import android.view.TextureView
import android.view.View

import androidx.annotation.FloatRange

import com.zenvitec.buzzvideo.redux.PlayerEvents

import io.reactivex.subjects.Subject

interface VideoPlayer {
    fun init()

    fun loadVideoFromUrl(url: String)

    fun loadVideoFromTag(tag: String)

    fun setVideoView(textureView: TextureView)

    fun getDurationInMs(): Long

    fun play()

    fun pause()

    fun stop()

    fun replay(callbackNeeded: Boolean = true)

    fun release()

    fun setVolume(@FloatRange(from = 0.0, to = 1.0) volume: Float)

    /**
     * Returns a Subject, so callers can both observe and emit PlayerEvents.
     */
    fun getPlayerEvents(): Subject<PlayerEvents>

    fun prepareIfNotLoaded()

    fun getPlayerView(): View?

    fun finish()
}
