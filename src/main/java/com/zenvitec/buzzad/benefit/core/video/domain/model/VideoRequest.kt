package com.zenvitec.buzzad.benefit.core.video.domain.model

import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.VideoAd

/** A video ad's click, whose answer is the video's reward data of the [type] asked for. */
class VideoRequest(val url: String, val type: Creative.Type) {
    interface Listener {
        fun onSuccess(videoAd: VideoAd)
        fun onFailure(errorCode: Int, errorMessage: String?)
    }
}
