/*
 * Manages one OMID ad session for a single ad view. The constructor creates the session and its
 * AdEvents, then registers the view, and the companion factories build native display, HTML
 * display or native video trackers. The expected call order is loadSession, then startTracking,
 * then trackImpression, startVideo and handleVideoEvent, and finally finishTracking. The tracking,
 * impressionSent and videoPrepared flags decide which events reach the SDK. Only the video factory
 * creates mediaEvents, so on display trackers the video calls reach no media events.
 */
package ad.omid

import android.view.View
import android.webkit.WebView
import ads.services.NaverAdsLogger
import com.iab.omid.library.navercorp.adsession.AdEvents
import com.iab.omid.library.navercorp.adsession.AdSession
import com.iab.omid.library.navercorp.adsession.AdSessionConfiguration
import com.iab.omid.library.navercorp.adsession.AdSessionContext
import com.iab.omid.library.navercorp.adsession.CreativeType
import com.iab.omid.library.navercorp.adsession.ImpressionType
import com.iab.omid.library.navercorp.adsession.Owner
import com.iab.omid.library.navercorp.adsession.VerificationScriptResource

/**
 * 하나의 광고에 대한 [AdSession]를 관리하는 클래스
 *
 * 비디오 광고와 네이티브 광고 두 가지에 대한 OMID 측정을 지원할 수 있는 클래스 입니다.
 * @suppress
 */
@androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
internal class OmidVisibilityTracker(
    adSessionConfiguration: AdSessionConfiguration,
    adSessionContext: AdSessionContext,
    view: View,
) {
    /**
     * Becomes true only after adSession.start() runs, and finishTracking resets it. The finish()
     * call, startVideo, handleVideoEvent and trackImpression all check it first.
     */
    @androidx.annotation.VisibleForTesting
    var tracking = false

    /**
     * Keeps impressionOccurred to at most one call until finishTracking clears it.
     */
    @androidx.annotation.VisibleForTesting
    var impressionSent = false

    /**
     * Only createMediaEvents sets this. It stays null for display trackers, so their media calls
     * are skipped by safe calls. finishTracking leaves it set, but each of its uses checks
     * tracking first.
     */
    @androidx.annotation.VisibleForTesting
    var mediaEvents: com.iab.omid.library.navercorp.adsession.media.MediaEvents? = null

    /**
     * handleVideoEvent drops every event until startVideo has run while tracking.
     */
    @androidx.annotation.VisibleForTesting
    var videoPrepared = false

    /**
     * Nullable so that finishTracking can drop the session. After that, every safe call on it does
     * nothing.
     */
    @androidx.annotation.VisibleForTesting
    var adSession: AdSession? = null

    @androidx.annotation.VisibleForTesting
    var adEvents: AdEvents? = null

    /**
     * The session must exist before AdEvents and registerAdView can use it. Exceptions from these
     * SDK calls are not caught here and reach the factory.
     */
    init {
        adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
        adEvents = AdEvents.createAdEvents(adSession)
        adSession?.registerAdView(view)
    }

    /** 광고 loaded 이벤트를 OMID에 전송합니다. */
    fun loadSession() {
        // The run block returns the result of adEvents?.loaded(...), which is null when
        // mediaEvents or adEvents is null. For a display tracker, mediaEvents is null, so the
        // block is skipped and the plain loaded() runs. A video tracker instead reports
        // non-skippable, autoplay, standalone VAST properties.
        if (
            mediaEvents?.run {
                adEvents?.loaded(com.iab.omid.library.navercorp.adsession.media.VastProperties.createVastPropertiesForNonSkippableMedia(true, com.iab.omid.library.navercorp.adsession.media.Position.STANDALONE))
            } == null
        ) {
            adEvents?.loaded()
        }
        NaverAdsLogger.info(LOG_TAG, "[OMID] Load - id: ${adSession?.adSessionId}")
    }

    /** 측정을 시작합니다. */
    fun startTracking() {
        // If finishTracking already cleared adSession, this does nothing and tracking stays false,
        // so a finished tracker cannot be restarted.
        adSession?.run {
            start()
            tracking = true
            NaverAdsLogger.info(LOG_TAG, "[OMID] Start to track - id: ${adSession?.adSessionId}")
        }
    }

    /** 측정을 종료합니다. */
    fun finishTracking() {
        // finish() is sent only for a session that was started, but the references and flags are
        // cleared either way.
        if (tracking) {
            adSession?.finish()
        }
        adSession = null
        adEvents = null
        tracking = false
        impressionSent = false
        videoPrepared = false
        NaverAdsLogger.info(LOG_TAG, "[OMID] Finish tracking")
    }

    /**
     * 비디오를 시작합니다.
     * @param videoDuration 측정할 비디오의 재생 길이
     */
    fun startVideo(videoDuration: Float) {
        // The volume is fixed at 1F. videoPrepared becomes true even when mediaEvents is null.
        if (tracking) {
            @Suppress("MagicNumber")
            val volume = 1F
            videoPrepared = true
            mediaEvents?.start(videoDuration, volume)
        }
    }

    /**
     * video event를 OMID에 전송합니다.
     *
     * @param eventType Click, Complete 같은 [VideoEventType].
     */
    @Suppress("CyclomaticComplexMethod")
    fun handleVideoEvent(eventType: VideoEventType) {
        // A tracker that was never started returns silently, but a started one without startVideo
        // logs a warning first.
        if (!tracking) return
        if (!videoPrepared) {
            NaverAdsLogger.warn(LOG_TAG, "[OMID] Video session is not prepared id: ${adSession?.adSessionId}")
            return
        }

        NaverAdsLogger.info(LOG_TAG, "[OMID] Video Event - type: ${eventType.name} | id: ${adSession?.adSessionId}")

        // IMPRESSION goes through trackImpression, so the duplicate and started checks apply there
        // too. ERROR is reported as skipped, volume changes always report 1F, and any other
        // VideoEventType is only logged.
        @Suppress("MagicNumber")
        when (eventType) {
            VideoEventType.IMPRESSION -> trackImpression()
            VideoEventType.VD_PAUSE -> mediaEvents?.pause()
            VideoEventType.VD_RESUME -> mediaEvents?.resume()
            VideoEventType.VD_SKIP -> mediaEvents?.skipped()
            VideoEventType.ERROR -> mediaEvents?.skipped()
            VideoEventType.CLICK -> mediaEvents?.adUserInteraction(com.iab.omid.library.navercorp.adsession.media.InteractionType.CLICK)
            VideoEventType.VD_BUFFER_START -> mediaEvents?.bufferStart()
            VideoEventType.VD_BUFFER_END -> mediaEvents?.bufferFinish()
            VideoEventType.VD_1Q -> mediaEvents?.firstQuartile()
            VideoEventType.VD_MID -> mediaEvents?.midpoint()
            VideoEventType.VD_3Q -> mediaEvents?.thirdQuartile()
            VideoEventType.VD_COMPLETE -> mediaEvents?.complete()
            VideoEventType.VD_FULLSCREEN -> mediaEvents?.playerStateChange(com.iab.omid.library.navercorp.adsession.media.PlayerState.FULLSCREEN)
            VideoEventType.VD_NORMAL -> mediaEvents?.playerStateChange(com.iab.omid.library.navercorp.adsession.media.PlayerState.NORMAL)
            VideoEventType.VD_VOLUME_CHANGE -> mediaEvents?.volumeChange(1F)
            else -> NaverAdsLogger.warn(LOG_TAG, "Empty VideoEvent - ${eventType.name}")
        }
    }

/**
 * impression 이벤트를 Omid에 전송합니다.
 */
    fun trackImpression() {
        // The duplicate check runs first. For example, after one impression is sent, a second call
        // logs a duplicate, even if tracking has since changed.
        when {
            impressionSent -> NaverAdsLogger.info(LOG_TAG, "[OMID] Duplication Impression")
            !tracking -> NaverAdsLogger.warn(LOG_TAG, "[OMID] Not Started, But Impression Occurred")
            else -> {
                adEvents?.impressionOccurred()
                impressionSent = true
                NaverAdsLogger.info(LOG_TAG, "[OMID] Impression - id: ${adSession?.adSessionId}")
            }
        }
    }

    /**
     * createNativeVideoTracker calls this right after construction, before startTracking can run.
     */
    @androidx.annotation.VisibleForTesting
    fun createMediaEvents() {
        mediaEvents = com.iab.omid.library.navercorp.adsession.media.MediaEvents.createMediaEvents(adSession)
    }

    companion object {
        const val LOG_TAG = "OmidVisibilityTracker"

        /**
         * Both session-context builders take this value as their last two string arguments.
         */
        const val EMPTY = ""

        /**
         * 광고 검증 업체 정보로 Verification script를 생성합니다.
         *
         * @param omidVendors 광고 검증 업체 목록
         */
        @androidx.annotation.VisibleForTesting
        fun createVerificationScripts(omidVendors: Set<OmidVerificationScript>): List<VerificationScriptResource> {
            // An empty vendor set gives an empty list. Each vendor is converted on its own, so one
            // that fails is logged and skipped without losing the others.
            val adVerificationScripts: MutableList<VerificationScriptResource> = mutableListOf()

            omidVendors.forEach { vendor ->
                val verificationScript = try {
                    if (
                        vendor.run {
                            // A vendor missing either its key or its parameters gets a resource
                            // built only from its script URL.
                            vendorKey.isEmpty() || verificationParameters.isEmpty()
                        }
                    ) {
                        VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendor.javaScriptResourceUrl)
                    } else {
                        VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor.vendorKey, vendor.javaScriptResourceUrl, vendor.verificationParameters)
                    }
                } catch (e: Exception) {
                    NaverAdsLogger.warn(LOG_TAG, e.message)
                    null
                }
                verificationScript?.let { adVerificationScripts.add(it) }
            }
            return adVerificationScripts
        }

        /**
         * 네이티브 이미지 OMID 측정을 위한 [OmidVisibilityTracker] 생성 메소드
         * @param adView 측정할 광고 [View]
         */
        @JvmStatic
        fun createNativeDisplayTracker(
            adView: View,
            omidVendors: Set<OmidVerificationScript>,
        ): OmidVisibilityTracker? {
            // Only IllegalArgumentException becomes a null result, and any other exception reaches
            // the caller.
            return try {
                @Suppress("ThrowsCount")
                val omidAdSessionContext =
                    AdSessionContext.createNativeAdSessionContext(
                        OmidManager.partner,
                        OmidManager.omidJavaScriptString,
                        createVerificationScripts(omidVendors),
                        EMPTY,
                        EMPTY,
                    )
                // The arguments are, in order, native impression owner, no media-events owner and
                // no isolated verification scripts. This matches the absence of mediaEvents on
                // this tracker.
                val adSessionConfiguration =
                    AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.NATIVE_DISPLAY,
                        ImpressionType.VIEWABLE,
                        Owner.NATIVE,
                        Owner.NONE,
                        false,
                    )
                NaverAdsLogger.info(LOG_TAG, "[OMID] createNativeDisplayTracker")
                OmidVisibilityTracker(adSessionConfiguration, omidAdSessionContext, adView)
            } catch (e: IllegalArgumentException) {
                NaverAdsLogger.warn(LOG_TAG, "[OMID] Fail to create NativeDisplayTracker - ${e.message}")
                null
            }
        }

        /**
         * Html Tag OMID 측정을 위한 [OmidVisibilityTracker] 생성 메소드
         *
         * @param webView 측정할 [WebView]
         */
        @JvmStatic
        fun createHtmlDisplayTracker(webView: WebView): OmidVisibilityTracker? {
            // The HTML context is built from the WebView itself, with no vendor verification
            // scripts. The same WebView is also registered as the ad view.
            return try {
                @Suppress("ThrowsCount")
                val omidAdSessionContext =
                    AdSessionContext.createHtmlAdSessionContext(
                        OmidManager.partner,
                        webView,
                        EMPTY,
                        EMPTY,
                    )
                // This is the same owner setup as the native display tracker: native impressions
                // and no media events.
                val adSessionConfiguration =
                    AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.HTML_DISPLAY,
                        ImpressionType.VIEWABLE,
                        Owner.NATIVE,
                        Owner.NONE,
                        false,
                    )
                NaverAdsLogger.info(LOG_TAG, "[OMID] getHtmlDisplayTracker")
                OmidVisibilityTracker(adSessionConfiguration, omidAdSessionContext, webView)
            } catch (e: IllegalArgumentException) {
                NaverAdsLogger.warn(LOG_TAG, "[OMID] Fail to create HtmlDisplayTracker - ${e.message}")
                null
            }
        }

        /**
         * 네이티브 비디오 OMID 측정을 위한 [OmidVisibilityTracker] 생성 메소드
         * @param videoView 측정할 비디오 [View]
         */
        @JvmStatic
        fun createNativeVideoTracker(
            videoView: View,
            omidVendors: Set<OmidVerificationScript>,
        ): OmidVisibilityTracker? {
            return try {
                @Suppress("ThrowsCount")
                val omidAdSessionContext =
                    AdSessionContext.createNativeAdSessionContext(
                        OmidManager.partner,
                        OmidManager.omidJavaScriptString,
                        createVerificationScripts(omidVendors),
                        EMPTY,
                        EMPTY,
                    )
                // The media-events owner is NATIVE here, which pairs with the createMediaEvents
                // call made below.
                val adSessionConfiguration =
                    AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.VIDEO,
                        ImpressionType.VIEWABLE,
                        Owner.NATIVE,
                        Owner.NATIVE,
                        false,
                    )
                val videoTracker =
                    OmidVisibilityTracker(adSessionConfiguration, omidAdSessionContext, videoView)
                // This runs before the tracker is returned, so mediaEvents exists before any
                // caller can start the session or load it with VAST properties.
                videoTracker.createMediaEvents()
                NaverAdsLogger.info(LOG_TAG, "[OMID] createNativeVideoTracker")
                videoTracker
            } catch (e: IllegalArgumentException) {
                NaverAdsLogger.warn(LOG_TAG, "[OMID] Fail to create NativeVideoTracker - ${e.message}")
                null
            }
        }
    }
}
