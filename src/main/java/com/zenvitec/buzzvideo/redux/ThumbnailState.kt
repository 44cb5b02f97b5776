package com.zenvitec.buzzvideo.redux

/**
 * Keeps thumbnail information of video ad
 */
data class ThumbnailState(
    var thumbnailUrl: String = "",
    var shownAfterFinish: Boolean = false
)
