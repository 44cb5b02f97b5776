/*
 * Turns player callbacks for one resolved creative into tracking URL requests sent through
 * TrackingUrlSender, and turns playback progress into start and quartile AdEventType callbacks on
 * an attached listener. Each tracker copies the creative's tracking entries and click URLs into
 * its own lists. It removes an entry once progress has fired it, or once it has fired for an event
 * whose skippable flag is set, so that entry does not fire twice. onProgress keeps quartile flags
 * and the last playhead between calls, so it expects to be called repeatedly as playback advances.
 * Only the creative is written to a Parcel, so a restored tracker starts with fresh lists, cleared
 * flags and no listener.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.video.ads.AdEventType
import app.video.ads.VideoProgressUpdate
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedIcon
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.raw.Tracking
import model3.TrackingEvent

internal class CreativeTracker(val creative: ResolvedCreative) : Parcelable {

    /**
     * Receives the start and quartile events from onProgress. While it is null those events are
     * dropped, but their flags are still set, so missed events are not replayed later.
     */
    private var listener: AdTrackingEvents.CreativeEventListener? = null

    /**
     * Each flag is set once its progress milestone has been reported, and is cleared only by the
     * rewind check in onProgress.
     */
    private var started = false
    private var firstQuartile = false
    private var midpoint = false
    private var thirdQuartile = false

    private val clickTrackingUrls = mutableListOf<String>().apply {
        addAll(creative.clickTrackingUrlTemplates)
    }
    /**
     * A private copy of the creative's tracking entries, so fired entries can be removed without
     * changing the creative.
     */
    private val trackingEvents = mutableListOf<Tracking>().apply {
        addAll(creative.trackingEvents)
    }

    /**
     * Playhead from the last onProgress call that had a positive time and duration. MIN_VALUE
     * keeps the rewind check false on the first call.
     */
    private var previousTimeMillis = Long.MIN_VALUE

    /**
     * Reads back only the creative written by writeToParcel, and the !! throws if the parcel holds
     * null there.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<ResolvedCreative>(CreativeTracker::class.java.classLoader)!!)

    fun attachListener(listener: AdTrackingEvents.CreativeEventListener?) {
        this.listener = listener
    }

    /**
     * Expand and collapse fire here only for nonlinear creatives, and every other creative type is
     * ignored.
     */
    fun onAdExpand(params: Map<String, String>) {
        if (creative is ResolvedNonLinear) {
            dispatchEvent(TrackingEvent.AD_EXPAND, params)
        }
    }

    fun onAdCollapse(params: Map<String, String>) {
        if (creative is ResolvedNonLinear) {
            dispatchEvent(TrackingEvent.AD_COLLAPSE, params)
        }
    }

    fun onAcceptInvitation(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.ACCEPT_INVITATION, params)
    }

    fun onClickThrough(params: Map<String, String>) {
        sendUrls(clickTrackingUrls, params)
    }

    fun onClose(params: Map<String, String>) {
        // Linear and nonlinear creatives report different close events, and any other creative
        // type sends nothing.
        when (creative) {
            is ResolvedLinear -> dispatchEvent(TrackingEvent.CLOSE_LINEAR, params)
            is ResolvedNonLinear -> dispatchEvent(TrackingEvent.CLOSE, params)
        }
    }

    fun onComplete(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.COMPLETE, params)
    }

    fun onCollapse(params: Map<String, String>) {
        dispatchExpandState(expand = false, params = params)
    }

    fun onEnterFullscreen(params: Map<String, String>) {
        dispatchFullscreen(true, params)
    }

    fun onExitFullscreen(params: Map<String, String>) {
        dispatchFullscreen(false, params)
    }

    fun onExpand(params: Map<String, String>) {
        dispatchExpandState(expand = true, params = params)
    }

    fun onMinimize(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.MINIMIZE, params)
    }

    fun onMute(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.MUTE, params)
    }

    fun onUnmute(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.UNMUTE, params)
    }

    fun onCreativeView(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.CREATIVE_VIEW, params)
    }

    fun onNotUsed(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.NOT_USED, params)
    }

    fun onLoaded(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.LOADED, params)
    }

    fun onPause(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.PAUSE, params)
    }

    fun onResume(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.RESUME, params)
    }

    fun onRewind(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.REWIND, params)
    }

    fun onOverlayDuration(playheadTime: String, params: Map<String, String>) {
        // Copies params so the caller's map stays unchanged, and sets ADPLAYHEAD to the given
        // playhead, replacing any value already under that key.
        val args = params.toMutableMap().also {
            it["ADPLAYHEAD"] = playheadTime
        }
        dispatchEvent(TrackingEvent.OVERLAY_VIEW_DURATION, args)
    }

    fun onSkip(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.SKIP, params)
    }

    fun onOtherAdInteraction(params: Map<String, String>) {
        dispatchEvent(TrackingEvent.OTHER_AD_INTERACTION, params)
    }

    fun onProgress(progressUpdate: VideoProgressUpdate, params: Map<String, String>) {
        val currentTimeMillis = progressUpdate.currentTimeMillis
        val durationMillis = progressUpdate.durationTimeMillis
        // A zero or negative time or duration skips the whole call and leaves previousTimeMillis
        // unchanged.
        if (currentTimeMillis > 0 && durationMillis > 0) {
            // For example, 3000 ms of a 10000 ms duration gives 0.3.
            val progressRate: Float = currentTimeMillis.toFloat() / durationMillis

            // Playback jumped back near the start, so the progress events may fire again
            val mayRepeat = (currentTimeMillis < previousTimeMillis) && (currentTimeMillis < 200)
            // Clears started, plus each quartile flag whose threshold is above the new rate. For
            // example, going back from 5000 to 100 ms of 10000 (rate 0.01) clears all four flags,
            // so they fire again.
            if (mayRepeat) {
                started = false
                if (progressRate < 0.25f) {
                    firstQuartile = false
                }
                if (progressRate < 0.5f) {
                    midpoint = false
                }
                if (progressRate < 0.75f) {
                    thirdQuartile = false
                }
            }

            // At most one listener event is reported per call, in milestone order. A first call at
            // rate 0.8 reports only STARTED, and FIRST_QUARTILE, MID_POINT and THIRD_QUARTILE
            // follow on the next three calls.
            if (progressRate > 0f && !started) {
                started = true
                listener?.onAdEvent(AdEventType.STARTED)
            } else if (progressRate >= 0.25f && !firstQuartile) {
                firstQuartile = true
                listener?.onAdEvent(AdEventType.FIRST_QUARTILE)
            } else if (progressRate >= 0.50f && !midpoint) {
                midpoint = true
                listener?.onAdEvent(AdEventType.MID_POINT)
            } else if (progressRate >= 0.75f && !thirdQuartile) {
                thirdQuartile = true
                listener?.onAdEvent(AdEventType.THIRD_QUARTILE)
            }

            trackingEvents.iterator().run {
                while (hasNext()) {
                    val next = next()
                    // The entry's offset is resolved against the duration into milliseconds before
                    // it is compared with the playhead.
                    val offset: Long = TimeUtils.parseOffset(next.offset, durationMillis)
                    when (next.event) {
                        TrackingEvent.START,
                        TrackingEvent.FIRST_QUARTILE,
                        TrackingEvent.MID_POINT,
                        TrackingEvent.THIRD_QUARTILE,
                        TrackingEvent.PROGRESS,
                        -> {
                            // Sends each progress-type entry whose offset has been reached and
                            // removes it, so it goes out only once, and a negative offset never
                            // matches. Entries for other events are left for dispatchEvent.
                            if (offset in 0..currentTimeMillis) {
                                TrackingUrlSender.sendTrackingUrl(next.url, params)
                                remove()
                            }
                        }
                        else -> { }
                    }
                }
            }
            previousTimeMillis = currentTimeMillis
        }
    }

    /**
     * Icon impressions and clicks come from the icon passed in, not from this tracker's lists, so
     * repeated calls send them again.
     */
    fun trackImpressions(resolvedIcon: ResolvedIcon, params: Map<String, String> = emptyMap()) {
        sendUrls(resolvedIcon.impressionUrlTemplates, params)
    }

    fun trackClicks(resolvedIcon: ResolvedIcon, params: Map<String, String> = emptyMap()) {
        sendUrls(resolvedIcon.clickTrackingUrlTemplates, params)
    }

    private fun sendUrls(urls: List<String>, params: Map<String, String>) {
        TrackingUrlSender.sendTrackingUrls(urls, params)
    }

    /**
     * Sends every tracking entry whose event matches, in list order. Entries are removed only when
     * the event's skippable flag is set, so otherwise each later call for the same event sends
     * them again.
     */
    private fun dispatchEvent(event: TrackingEvent, params: Map<String, String>) {
        trackingEvents.iterator().run {
            val urls = mutableListOf<String>()
            while (hasNext()) {
                val next = next()
                if (next.event == event) {
                    TrackingUrlSender.sendTrackingUrl(next.url, params)
                    urls.add(next.url)
                    if (event.skippable) {
                        remove()
                    }
                }
            }
        }
    }

    private fun dispatchFullscreen(fullscreen: Boolean, params: Map<String, String>) {
        val event = if (fullscreen) {
            TrackingEvent.FULLSCREEN
        } else {
            TrackingEvent.EXIT_FULLSCREEN
        }
        dispatchEvent(event, params)
    }

    /**
     * In both directions the player-level event is sent before the creative-level one.
     */
    private fun dispatchExpandState(expand: Boolean, params: Map<String, String>) {
        if (expand) {
            dispatchEvent(TrackingEvent.PLAYER_EXPAND, params)
            dispatchEvent(TrackingEvent.EXPAND, params)
        } else {
            dispatchEvent(TrackingEvent.PLAYER_COLLAPSE, params)
            dispatchEvent(TrackingEvent.COLLAPSE, params)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must stay in step with the Parcel constructor, which reads back just this one
        // parcelable.
        out.writeParcelable(creative, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = CreativeCreator()

        @JvmStatic
        fun noOpA() {}

        @JvmStatic
        fun noOpB() {}

        @JvmStatic
        fun noOpC() {}

        @JvmStatic
        fun noOpD() {}

        @JvmStatic
        fun noOpE() {}

        @JvmStatic
        fun noOpF() {}

        @JvmStatic
        fun noOpG() {}

        @JvmStatic
        fun noOpH() {}
    }

    /**
     * Rebuilds trackers through the Parcel constructor, and CREATOR above holds the instance the
     * Parcelable lookup uses.
     */
    class CreativeCreator : Parcelable.Creator<CreativeTracker> {

        override fun createFromParcel(parcel: Parcel): CreativeTracker = CreativeTracker(parcel)

        override fun newArray(size: Int): Array<CreativeTracker?> = arrayOfNulls(size)
    }
}
