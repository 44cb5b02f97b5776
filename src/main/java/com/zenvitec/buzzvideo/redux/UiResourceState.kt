package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.VideoUiConfig

/**
 * Keeps the video UI configuration
 */
data class UiResourceState(
    var videoUiConfig: VideoUiConfig = VideoUiConfig()
)
