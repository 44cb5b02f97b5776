package com.naver.ads.video.player



/**
 * Returns impression url templates
 */
interface ImpressionProvider : TrackingProvider {
    /**
     * Never null, but the list may be empty.
     */
    val impressionUrlTemplates: List<String>
}
