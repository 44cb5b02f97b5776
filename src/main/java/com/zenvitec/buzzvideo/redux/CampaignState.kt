/*
 * Holds the mutable state of one campaign: its id, participation flag, VAST click data, video
 * item, template and overlay layout, and replay permission. Its helpers derive a minimum watch
 * time in milliseconds and serialize the extra map as JSON.
 */
package com.zenvitec.buzzvideo.redux

import com.zenvitec.buzzvideo.model.OverlayDisplayType
import com.zenvitec.buzzvideo.model.VideoItem
import org.json.JSONObject

data class CampaignState(
    var id: Long = -1L,
    var isParticipated: Boolean = false,
    var vastClickThrough: String = "",
    var vastClickTrackings: List<String> = listOf(),
    var clickBeacons: Collection<String> = listOf(),
    var videoItem: VideoItem? = null,
    var vastTag: String = "",
    var rawClickUrl: String = "",
    var extra: Map<String, String> = mapOf(),
    var payload: String = "",
    var templateType: TemplateType = TemplateType.Landscape,
    var overlayDisplayType: OverlayDisplayType = OverlayDisplayType.LandscapeFullscreen,
    var allowReplay: Boolean = false,
) {
    /**
     * Scales the video item's minimum time, as computed for the given duration, by 1000 (5 becomes
     * 5000). Returns -1 when videoItem, minimumTime or the computed value is null.
     */
    fun getMinimumTime(duration: Long): Long =
        videoItem?.minimumTime?.makeMinimumTimeInSecond(duration)?.let {
            it * 1000
        } ?: -1L

    /**
     * Wraps the extra map in a JSONObject, so {a=1} becomes {"a":"1"}.
     */
    fun getExtraByJsonString(): String = JSONObject(extra).toString()
}
