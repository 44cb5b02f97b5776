package com.naver.ads.internal.video

import app.video.ads.AdEventType
import app.video.ads.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative

/**
 * The tracking of one ad: its impression and error URLs and a [CreativeTracker] for each creative it
 * plays. The ad manager calls the track methods with the creative concerned as playback moves on; the
 * creative trackers send the creative's own tracking events and report the progress milestones to the
 * listener.
 */
internal open class AdTrackingEvents(private val ad: ResolvedAd) {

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

    private fun trackersOf(creative: ResolvedCreative) = trackers.filter { it.creative === creative }

    /**
     * The creative started: the ad's impression is counted and the creative is in view.
     */
    fun trackStart(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) {
        TrackingUrlSender.sendTrackingUrls(ad.impressionUrlTemplates, params)
        trackersOf(creative).forEach { it.onCreativeView(params) }
    }

    fun trackProgress(creative: ResolvedCreative, progress: VideoProgressUpdate, params: Map<String, String> = emptyMap()) {
        trackersOf(creative).forEach { it.onProgress(progress, params) }
    }

    fun trackClick(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onClickThrough(params) }

    fun trackComplete(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onComplete(params) }

    fun trackMediaLoaded(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onLoaded(params) }

    fun trackMute(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onMute(params) }

    fun trackUnmute(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onUnmute(params) }

    fun trackPause(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onPause(params) }

    fun trackResume(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onResume(params) }

    fun trackSkip(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onSkip(params) }

    fun trackMinimize(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onMinimize(params) }

    fun trackExpand(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onExpand(params) }

    fun trackRewind(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onRewind(params) }

    fun trackClose(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onClose(params) }

    fun trackImpressionNonLinear(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onCreativeView(params) }

    fun trackCloseNonLinear(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onClose(params) }

    fun trackClickNonLinear(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onClickThrough(params) }

    fun trackExpandNonLinear(creative: ResolvedCreative, params: Map<String, String> = emptyMap()) =
        trackersOf(creative).forEach { it.onAdExpand(params) }

    /** The ad failed: its error urls are pinged with the given macros (ERRORCODE). */
    fun sendError(creative: ResolvedCreative?, params: Map<String, String>) {
        TrackingUrlSender.sendTrackingUrls(ad.errorUrlTemplates, params)
    }
}
