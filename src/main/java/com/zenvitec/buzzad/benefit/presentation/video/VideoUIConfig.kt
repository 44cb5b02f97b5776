package com.zenvitec.buzzad.benefit.presentation.video

/** Icons a host gives the video player; -1 keeps the player's own. */
class VideoUIConfig(
    val fullscreenIcon: Int = -1,
    val soundIconSelector: Int = -1,
    val playButtonIcon: Int = -1,
    val pauseButtonIcon: Int = -1,
    val goToButtonIcon: Int = -1,
    val replayButtonIcon: Int = -1
)
