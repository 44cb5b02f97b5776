package com.naver.ads.internal.video

import app.video.ads.AdEventType
import app.video.ads.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative

/**
 * The tracking of one ad: its impression URLs and a [CreativeTracker] for each creative it plays.
 * The ad manager calls the track methods as playback moves on; the creative trackers send the
 * creative's own tracking events and report the progress milestones to the listener.
 */
internal open class AdTrackingEvents(ad: ResolvedAd) {

    /**
     * Told of the milestones (started, quartiles) a creative tracker reaches.
     */
    fun interface CreativeEventListener {
        fun onAdEvent(adEventType: AdEventType)
    }

    private val trackers = mutableListOf<CreativeTracker>()

    fun createTracker(creative: ResolvedCreative): CreativeTracker =
        CreativeTracker(creative).also { trackers += it }

    fun setCreativeEventListener(listener: CreativeEventListener?) {
        trackers.forEach { it.attachListener(listener) }
    }

    /**
     * The ad started: its impression is counted and its creatives are in view.
     */
    fun trackStart(ad: ResolvedAd, params: Map<String, String> = emptyMap()) {
        TrackingUrlSender.sendTrackingUrls(ad.impressionUrlTemplates, params)
        trackers.forEach { it.onCreativeView(params) }
    }

    fun trackProgress(ad: ResolvedAd, progress: VideoProgressUpdate, params: Map<String, String> = emptyMap()) {
        trackers.forEach { it.onProgress(progress, params) }
    }

    fun trackClick(ad: ResolvedAd, params: Map<String, String> = emptyMap()) {
        trackers.forEach { it.onClickThrough(params) }
    }

    fun trackComplete(ad: ResolvedAd, params: Map<String, String> = emptyMap()) {
        trackers.forEach { it.onComplete(params) }
    }
}
