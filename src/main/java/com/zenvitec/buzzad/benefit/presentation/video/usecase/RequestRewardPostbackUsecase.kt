/*
 * Sends the reward postback for a watched video through the VideoEventDispatcher and maps the
 * dispatcher's callbacks to an Rx Completable.
 */
package com.zenvitec.buzzad.benefit.presentation.video.usecase

import android.text.TextUtils

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest

import io.reactivex.Completable

import retrofit2.Response

internal class RequestRewardPostbackUsecase(
    val videoEventDispatcher: VideoEventDispatcher
) : com.zenvitec.buzzvideo.domain.RequestRewardPostbackUsecase {
    /**
     * The session id reaches the dispatcher as the only entry of this map, under the key
     * session_id.
     */
    private fun buildSessionMap(sessionId: String): Map<String, String> {
        return HashMap<String, String>().apply {
            this["session_id"] = sessionId
        }
    }

    override fun requestRewardPostback(postbackUrl: String, sessionId: String): Completable {
        // Checked eagerly at call time, so an empty URL yields an already-failed Completable and
        // no request is built.
        if (TextUtils.isEmpty(postbackUrl)) {
            return Completable.error(IllegalStateException("Postback url is empty"))
        }

        // A new postback is sent on each subscription; any Response passed to onSuccess completes
        // the stream, and its status is not inspected here.
        return Completable.create { completableEmitter ->
            val postbackRequest = VideoPostbackRequest(postbackUrl, buildSessionMap(sessionId))
            videoEventDispatcher.sendPostback(postbackRequest, object : VideoPostbackRequest.Listener {
                override fun onSuccess(response: Response<Void?>) {
                    completableEmitter.onComplete()
                }

                override fun onFailure(error: RewardError) {
                    // The RewardError itself becomes the stream's error, so subscribers receive it
                    // unchanged.
                    completableEmitter.onError(error)
                }
            })
        }
    }
}
