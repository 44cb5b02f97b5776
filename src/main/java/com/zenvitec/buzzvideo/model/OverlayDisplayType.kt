package com.zenvitec.buzzvideo.model

/** How VideoLandingActivity lays the video out (CampaignState.overlayDisplayType). */
enum class OverlayDisplayType {
    PortraitFullscreen,
    LandscapeFullscreen,
    LandscapeInPortrait,
}
