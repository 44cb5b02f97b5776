/*
 * Declares an audio-focus contract. Callers enable it with a listener that is told of focus loss
 * or no focus, then request focus, abandon it only if held, and disable it.
 */
package app.video.ads

import android.content.Context
import android.os.Handler
import kotlin.jvm.JvmStatic

interface AudioFocusManager {
    fun enable(listener: AudioFocusListener)

    fun disable()

    val audioFocusChangeCallbacks: AudioFocusListener?

    fun requestAudioFocus()
    fun abandonAudioFocusIfHeld()

    interface AudioFocusListener {
        fun onAudioFocusLoss()
        fun onAudioFocusNone()
    }

    companion object AudioFocusFactory {
        @JvmStatic
        fun create(
            context: Context,
            eventHandler: Handler
        ): AudioFocusManager {
            // The Context and Handler go unchanged to the internal implementation.
            return com.naver.ads.internal.video.AudioFocusManager(context, eventHandler)
        }
    }
}
