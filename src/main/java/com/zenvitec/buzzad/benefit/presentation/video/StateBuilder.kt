/*
 * Turns a VAST video creative, an optional UI config and the current video status into the initial
 * app state for the video player. Each sub-state is built separately: campaign data from the
 * creative, autoplay config, volume from the mute flag, thumbnail URL and UI resources. All of
 * them are then wrapped in one BuzzVideoAppState.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VideoUiConfigMapper
import com.zenvitec.buzzvideo.redux.AutoPlayType
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.BuzzVideoState
import com.zenvitec.buzzvideo.redux.CampaignState
import com.zenvitec.buzzvideo.redux.ConfigState
import com.zenvitec.buzzvideo.redux.TemplateType
import com.zenvitec.buzzvideo.redux.ThumbnailState
import com.zenvitec.buzzvideo.redux.UiResourceState
import com.zenvitec.buzzvideo.redux.VideoState

object StateBuilder {
    /**
     * Reads the integer autoplay code as an AutoplayType and maps its three values one to one onto
     * the player's AutoPlayType.
     */
    private fun toAutoPlayType(autoPlay: Int): AutoPlayType {
        return when (AutoplayType.valueOf(autoPlay)) {
            AutoplayType.ON_WIFI -> AutoPlayType.EnabledOnWifi
            AutoplayType.ENABLED -> AutoPlayType.EnabledAlways
            AutoplayType.DISABLED -> AutoPlayType.Disabled
        }
    }

    /**
     * An exhaustive when, so adding a template type to the creative model forces a change here.
     */
    private fun toTemplateType(templateType: CreativeVideo.TemplateType): TemplateType {
        return when (templateType) {
            CreativeVideo.TemplateType.VERTICAL -> TemplateType.Vertical
            CreativeVideo.TemplateType.LANDSCAPE -> TemplateType.Landscape
        }
    }

    fun buildFromVastCreative(
        creative: CreativeVastVideo,
        videoUIConfig: VideoUIConfig?,
        videoStatus: VideoStatus,
    ): BuzzVideoAppState {
        // Each nullable creative field falls back to a default: empty string, empty list,
        // LANDSCAPE template, no replay. This keeps nulls out of every campaign field set here.
        val sharingInfoState = CampaignState(
            vastClickThrough = creative.vastClickThrough ?: "",
            vastClickTrackings = creative.vastClickTrackings ?: listOf(),
            vastTag = creative.vastTag ?: "",
            rawClickUrl = creative.clickUrl ?: "",
            templateType = toTemplateType(creative.templateType ?: CreativeVideo.TemplateType.LANDSCAPE),
            allowReplay = creative.allowReplay ?: false,
        )

        val configState = ConfigState(
            autoPlayType = toAutoPlayType(creative.autoplay),
        )

        // A muted status gives volume 0f, otherwise 1f, full volume.
        val initData = VideoState(
            volume = if (videoStatus.isMuted) 0f else 1f,
        )

        val thumbnailState = ThumbnailState(
            thumbnailUrl = creative.thumbnailUrl ?: "",
        )

        val uiConfig = VideoUiConfigMapper.transform(videoUIConfig)
        // Set after mapping, so any value the mapper gave this field is replaced by the progress
        // background drawable.
        uiConfig.rewardProgressInnerTextResId = R.drawable.bz_bg_video_progress
        val uiResourceState = UiResourceState(uiConfig)

        // The sub-states are nested in a BuzzVideoState, which becomes the app state's only
        // argument.
        return BuzzVideoAppState(
            BuzzVideoState(
                videoState = initData,
                thumbnailState = thumbnailState,
                campaignState = sharingInfoState,
                configState = configState,
                uiResourceState = uiResourceState,
            ),
        )
    }
}
