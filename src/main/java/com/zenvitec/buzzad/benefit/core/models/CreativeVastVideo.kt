package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/**
 * A video creative played from a VAST tag. [clickUrl] is the ad server's click, which answers the
 * video's reward data ([VastVideoAd]); [autoplay] is an [AutoplayType] value.
 */
data class CreativeVastVideo(
    @SerializedName("click_url") override val clickUrl: String? = null,
    @SerializedName("template_type") val templateType: TemplateType? = null,
    @SerializedName("autoplay") val autoplay: Int = 0,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerializedName("vast_tag") val vastTag: String? = null,
    @SerializedName("vast_click_through") val vastClickThrough: String? = null,
    @SerializedName("vast_click_trackings") val vastClickTrackings: List<String>? = null,
    @SerializedName("allow_replay") val allowReplay: Boolean? = null
) : CreativeVideo() {
    override val type: Type get() = Type.VAST
}
