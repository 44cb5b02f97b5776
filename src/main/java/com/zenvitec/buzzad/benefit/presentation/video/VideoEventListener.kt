package com.zenvitec.buzzad.benefit.presentation.video

/** Hears a video ad's playback in the benefit SDK's terms. */
interface VideoEventListener {
    fun onVideoStarted()
    fun onVideoEnded()
    fun onPause()
    fun onResume()
    fun onReplay()
    fun onLanding()
    fun onError(videoErrorStatus: VideoErrorStatus, errorMessage: String)
}
