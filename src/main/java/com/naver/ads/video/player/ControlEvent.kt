package com.naver.ads.video.player

/** A control of the ad's overlay that was used. */
sealed class ControlEvent : PlayerEvent {
    object Mute : ControlEvent()
    object Unmute : ControlEvent()
    object Pause : ControlEvent()
    object Resume : ControlEvent()
    object Skip : ControlEvent()
    object Minimize : ControlEvent()
    object Expand : ControlEvent()
    object Click : ControlEvent()
    object Close : ControlEvent()
    object Rewind : ControlEvent()
}
