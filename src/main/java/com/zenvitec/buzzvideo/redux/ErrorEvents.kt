/*
 * Error actions: Error wraps a VideoError and asks for an immediate stop by default, while
 * ClearRewardPostbackErrorStatus implements only Action, not ErrorEvents.
 */
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.VideoError

sealed class ErrorEvents : BuzzVideoAction {
    data class Error(val videoError: VideoError, val shouldStopImmediately: Boolean = true) : ErrorEvents()
    object ClearRewardPostbackErrorStatus : Action
}
