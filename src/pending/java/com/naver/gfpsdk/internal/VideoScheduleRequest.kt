package com.naver.gfpsdk.internal

import com.naver.ads.deferred.CancellationSignal2
import com.naver.ads.network.ResponseRequest
import com.naver.gfpsdk.VideoScheduleResponse
import org.json.JSONObject

internal class VideoScheduleRequest(
    requestFactory: VideoScheduleNetworkRequest.Factory,
    cancellationToken: CancellationSignal2?,
    tags: Map<Any, Any>
) : ResponseRequest<VideoScheduleResponse>(requestFactory, cancellationToken, tags) {
    /**
     * A body that is not a JSON object throws JSONException from the JSONObject constructor, so
     * fromJson never sees it.
     */
    override fun parseResponse(body: String): VideoScheduleResponse? {
        return VideoScheduleResponse.fromJson(JSONObject(body))
    }
}
