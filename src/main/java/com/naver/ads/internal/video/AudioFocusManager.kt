package com.naver.ads.internal.video

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import app.video.ads.AudioFocusManager.AudioFocusListener

/**
 * Asks the system for audio focus while an ad plays with sound, and tells the enabled listener
 * when another app takes it away.
 */
internal class AudioFocusManager(context: Context, private val eventHandler: Handler) : app.video.ads.AudioFocusManager {

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override var audioFocusChangeCallbacks: AudioFocusListener? = null
        private set

    private var focusRequest: AudioFocusRequest? = null

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { change ->
        when (change) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                focusRequest = null
                audioFocusChangeCallbacks?.onAudioFocusLoss()
            }
            AudioManager.AUDIOFOCUS_NONE -> audioFocusChangeCallbacks?.onAudioFocusNone()
        }
    }

    override fun enable(listener: AudioFocusListener) {
        audioFocusChangeCallbacks = listener
    }

    override fun disable() {
        abandonAudioFocusIfHeld()
        audioFocusChangeCallbacks = null
    }

    override fun requestAudioFocus() {
        if (focusRequest != null) return
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            .setOnAudioFocusChangeListener(focusChangeListener, eventHandler)
            .build()
        if (audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusRequest = request
        }
    }

    override fun abandonAudioFocusIfHeld() {
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequest = null
    }
}
