/*
 * Builds the player's VideoUiConfig from the SDK's optional VideoUIConfig. Each icon resource id
 * is copied over the player's defaults only when it has been set.
 */
package com.zenvitec.buzzad.benefit.presentation.video.data.mapper

import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig
import com.zenvitec.buzzvideo.model.VideoUiConfig

object VideoUiConfigMapper {
    fun transform(videoUIConfig: VideoUIConfig?): VideoUiConfig {
        // A null config yields the player's default configuration unchanged.
        if (videoUIConfig == null) {
            return VideoUiConfig()
        }
        return VideoUiConfig().apply {
            // -1 marks an icon as unset, so the id from VideoUiConfig() is kept; e.g.
            // fullscreenIcon = -1 leaves fullscreenBtnResId as constructed, while any other value,
            // even 0, replaces it.
            if (videoUIConfig.fullscreenIcon != -1) {
                this.fullscreenBtnResId = videoUIConfig.fullscreenIcon
            }
            if (videoUIConfig.soundIconSelector != -1) {
                this.soundVolumeSelectorResId = videoUIConfig.soundIconSelector
            }
            if (videoUIConfig.playButtonIcon != -1) {
                this.playBtnResId = videoUIConfig.playButtonIcon
            }
            if (videoUIConfig.pauseButtonIcon != -1) {
                this.pauseBtnResId = videoUIConfig.pauseButtonIcon
            }
            if (videoUIConfig.goToButtonIcon != -1) {
                this.moreBtnResId = videoUIConfig.goToButtonIcon
            }
            if (videoUIConfig.replayButtonIcon != -1) {
                this.replayBtnResId = videoUIConfig.replayButtonIcon
            }
        }
    }
}
