/*
 * Snapshot of player progress in position and duration, volume and lifecycle flags.
 */
package com.zenvitec.buzzvideo.redux

import androidx.annotation.FloatRange

data class VideoState(
    var currentPosition: Long = 0L,
    var totalDuration: Long = 0L,
    @FloatRange(from = 0.0, to = 1.0) var volume: Float = 1.0f,
    var isLoading: Boolean = false,
    var isPlaying: Boolean = false,
    var isStarted: Boolean = false,
    var isFinished: Boolean = false,
    var isPlayerReady: Boolean = false
)
