package com.naver.gfpsdk

import org.json.JSONArray
import org.json.JSONObject

/**
 * The ad server's answer to the video schedule request (GET vas): the schedule and request ids and
 * the ad breaks (pre-, mid- and post-roll), each with the ad sources to request for it. The field
 * names of the answer are not in the SDK's files; these are ours (the stand-in GfpAdServer sends them).
 */
class VideoScheduleResponse(
    val scheduleId: String?,
    val requestId: String?,
    val adBreaks: List<AdBreak>,
) {
    class AdBreak(
        val id: String,
        val linearAdType: AdPosition,
        private val offsetMillis: Long,
        val preFetchMillis: Long,
        val adUnitId: String,
        val startDelay: Long,
        val adSources: List<AdSource>,
    ) {
        /** A post-roll plays at the content's end, [contentDurationSeconds]; the others at their offset. */
        fun getTimeOffsetMillis(contentDurationSeconds: Long): Long =
            if (linearAdType == AdPosition.POST_ROLL) contentDurationSeconds * 1000 else offsetMillis
    }

    class AdSource(
        val id: String,
        val delayMills: Long,
        val withRemindAd: Int,
        val isLiveContent: Boolean,
    )

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): VideoScheduleResponse = VideoScheduleResponse(
            json.optString("scheduleId").ifEmpty { null },
            json.optString("requestId").ifEmpty { null },
            (json.optJSONArray("adBreaks") ?: JSONArray()).objects().map { adBreak ->
                AdBreak(
                    adBreak.getString("id"),
                    AdPosition.fromTypeName(adBreak.optString("position")) ?: AdPosition.UNKNOWN,
                    adBreak.optLong("offsetMillis"),
                    adBreak.optLong("preFetchMillis"),
                    adBreak.getString("adUnitId"),
                    adBreak.optLong("startDelay"),
                    (adBreak.optJSONArray("adSources") ?: JSONArray()).objects().map {
                        AdSource(it.getString("id"), it.optLong("delayMillis"), it.optInt("withRemindAd"), it.optBoolean("liveContent"))
                    },
                )
            },
        )

        private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
    }
}
