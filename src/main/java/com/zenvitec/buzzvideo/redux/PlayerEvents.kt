/*
 * Player actions: parameterless objects mark one-off moments such as readiness or the first
 * rendered frame, while data classes carry state flags, an error with its cause, or playback
 * progress.
 */
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.PlayerError

sealed class PlayerEvents : BuzzVideoAction {
    object Resumed : PlayerEvents()
    object Paused : PlayerEvents()
    object PlayerReady : PlayerEvents()
    object RenderedFirstFrame : PlayerEvents()
    object Replayed : PlayerEvents()

    data class Error(val playerError: PlayerError, val cause: Throwable) : PlayerEvents()
    data class StartedStateChanged(val isStarted: Boolean) : PlayerEvents()
    data class FinishedStateChanged(val isFinished: Boolean) : PlayerEvents()
    data class Loading(val isLoading: Boolean) : PlayerEvents()
    data class Playing(val isPlaying: Boolean) : PlayerEvents()
    /**
     * Carries the current position and the total duration together, so one event holds both values
     * needed for progress.
     */
    data class ProgressChanged(val currentPosition: Long, val totalDuration: Long) : PlayerEvents()
}
