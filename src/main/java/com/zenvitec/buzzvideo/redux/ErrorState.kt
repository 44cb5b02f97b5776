/*
 * Holds the current VideoError, or null when none is set.
 */
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.VideoError

data class ErrorState(
    val currentError: VideoError? = null
)
