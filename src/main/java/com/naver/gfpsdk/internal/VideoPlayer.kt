/*
 * Defines the playback contract each player subtype implements: URI, title, and playing or loaded
 * state. mute simply calls setMuted(true).
 */
package com.naver.gfpsdk.internal

sealed class VideoPlayer {

    abstract fun setMuted(isMuted: Boolean)

    fun mute() {
        setMuted(true)
    }

    abstract fun getUri(): String

    abstract fun setUri(uri: String)

    abstract fun getTitle(): String

    abstract fun isPlaying(): Boolean

    abstract fun isLoaded(): Boolean

    interface Tracker {
        val key: String
        val progress: Boolean
        val isVisible: Boolean
    }

    var label: String? = null
}
