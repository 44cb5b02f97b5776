/*
 * Callbacks a caller implements to hear about playback lifecycle changes, volume changes and video
 * errors.
 */
package com.zenvitec.buzzvideo

import com.zenvitec.buzzvideo.model.VideoError

interface VideoEventListener {
    fun onStarted()
    fun onFinished()
    fun onReplay()
    fun onPause()
    fun onResume()
    fun onLanding()
    fun onVolumeChanged(volume: Float)
    fun onError(videoError: VideoError)
}
