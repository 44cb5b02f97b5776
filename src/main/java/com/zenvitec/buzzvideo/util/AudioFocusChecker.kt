/*
 * Bridges system audio focus changes to one AudioFocusListener. requestAudioFocus stores the
 * listener and asks for full focus on the music stream. The shared focusChangeListener maps each
 * focus change to onLose, onDuck or onGain. abandonAudioFocus releases focus using that same
 * listener object.
 */
package com.zenvitec.buzzvideo.util

import android.content.Context
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener

import javax.inject.Inject

class AudioFocusChecker @Inject constructor(context: Context) {
    private var listener: AudioFocusListener? = null
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Focus changes that arrive while no listener is stored are dropped. Codes not matched below,
     * such as a transient gain, trigger no callback.
     */
    private val focusChangeListener = OnAudioFocusChangeListener { focusChange ->
        val audioFocusListener = listener ?: return@OnAudioFocusChangeListener
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                audioFocusListener.onLose()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                audioFocusListener.onDuck()
            }
            AudioManager.AUDIOFOCUS_GAIN -> audioFocusListener.onGain()
        }
    }

    fun abandonAudioFocus() {
        (audioManager ?: return).abandonAudioFocus(focusChangeListener)
    }

    /**
     * focus request with AUDIOFOCUS_GAIN on the music stream
     */
    fun requestAudioFocus(listener: AudioFocusListener?) {
        (audioManager ?: return).also {
            this.listener = listener
            it.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    interface AudioFocusListener {
        fun onLose()
        fun onDuck()
        fun onGain()
    }
}
