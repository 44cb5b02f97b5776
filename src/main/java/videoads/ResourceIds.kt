package videoads

import app.video.ads.R

/** The video ad views' resources, under the names the controls and companion views read them by. */
object ResourceIds {
    object Layout {
        val playbackControls = R.layout.naver_ads_video_playback_controls
        val companionAdView = R.layout.naver_ads_video_companion_ad_view
    }

    object Id {
        val playbackControlButton = R.id.naver_ads_playback_control_button
        val muteControlButton = R.id.naver_ads_mute_control_button
        val closeButton = R.id.naver_ads_close_button
        val timeBar = R.id.naver_ads_time_bar
        val ctaButton = R.id.naver_ads_cta_button
        val closeCompanionButton = R.id.naver_ads_close_companion_button
    }

    object String {
        val muteButtonDescription = R.string.naver_ads_mute_button_description
        val unmuteButtonDescription = R.string.naver_ads_unmute_button_description
        val pauseButtonDescription = R.string.naver_ads_pause_button_description
        val playButtonDescription = R.string.naver_ads_play_button_description
    }
}
