package com.zenvitec.buzzvideo.redux

/**
 * BuzzVideoState covers every VideoAd playback state
 */
data class BuzzVideoState(
    var videoState: VideoState = VideoState(),
    var thumbnailState: ThumbnailState = ThumbnailState(),
    var campaignState: CampaignState = CampaignState(),
    var rewardState: RewardState = RewardState(),
    var callToActionOnProgressState: CallToActionOnProgressState = CallToActionOnProgressState(),
    var fullscreenState: FullscreenState = FullscreenState(),
    var landingState: LandingState = LandingState(),
    var controllerState: ControllerState = ControllerState(),
    var descriptionState: DescriptionState = DescriptionState(),
    var configState: ConfigState = ConfigState(),
    var uiResourceState: UiResourceState = UiResourceState(),
    var errorState: ErrorState = ErrorState(),
    var closed: Boolean = false,
    var visible: Boolean = false,
)
