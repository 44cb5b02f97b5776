package com.naver.ads.video.player



/**
 * Returns click-through url templates, click-tracking url templates and custom url templates.
 */
interface ClickThroughAd : TrackingProvider {
    /**
     * Null when there is no click-through target. The tracking and custom lists stay non-null but
     * may be empty.
     */
    val clickThroughUrlTemplate: String?

    val clickTrackingUrlTemplates: List<String>

    val customClickUrlTemplates: List<String>
}
