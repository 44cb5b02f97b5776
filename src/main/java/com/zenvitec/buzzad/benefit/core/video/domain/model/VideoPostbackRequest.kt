package com.zenvitec.buzzad.benefit.core.video.domain.model

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import retrofit2.Response

/** The reward postback of a watched video ad: its URL and the form fields sent to it. */
class VideoPostbackRequest(val url: String, val params: Map<String, String>) {
    interface Listener {
        fun onSuccess(response: Response<Void?>)
        fun onFailure(error: RewardError)
    }
}
