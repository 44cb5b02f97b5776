package com.naver.ads.video.player

/** Whether the playback controls' play/pause button shows: hidden, shown since a time, or fading out. */
internal sealed class ControlState {
    object Hidden : ControlState()
    object Fading : ControlState()
    data class Visible(val startTimeMillis: Long) : ControlState()
}
