/*
 * A web view for ad markup that lets ordinary links open only after a real tap and can run an OMID
 * visibility tracker for the ad. A touch listener passes every event to a gesture detector whose
 * single-tap callback sets a flag, and shouldOverrideUrlLoading reads that flag for links whose
 * scheme is not a rich-media keyword. initOmidSession must run before notifyOmidLoaded for an
 * impression to be recorded, and destroyInternal finishes the session before the base teardown.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import com.iab.omid.library.navercorp.Omid
import com.naver.ads.webview.AdWebView
import com.naver.ads.webview.AdWebViewRenderingOptions
import ads.services.NaverAdsLogger as AdsLogger
import ad.omid.OmidManager
import ad.omid.OmidVisibilityTracker

@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
internal class ClickableAdWebView(context: Context, renderingOptions: AdWebViewRenderingOptions) :
    AdWebView(context, renderingOptions) {

    companion object {
        private val LOG_TAG = ClickableAdWebView::class.java.simpleName
    }

    @VisibleForTesting
    internal var omidSession: OmidVisibilityTracker? = null
    /**
     * Set on the first single tap and never reset here, so after one tap every later unrecognised
     * link may open.
     */
    private var tapped = false

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            tapped = true
            return super.onSingleTapUp(e)
        }
    }

    private val gestureDetector = GestureDetector(context, gestureListener).apply {
        setIsLongpressEnabled(false)
    }

    init {
        // Lets media in the ad markup start playing without a user gesture.
        settings.mediaPlaybackRequiresUserGesture = false
        // Returns false so the web view still handles every touch itself and the detector only
        // observes; on up, cancel or outside, the parent may intercept touches again.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> parent?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    /**
     * Finishes tracking before the base teardown and clears the reference, so a later
     * notifyOmidLoaded does nothing.
     */
    override fun destroyInternal() {
        omidSession?.finishTracking()
        omidSession = null
        super.destroyInternal()
    }

    fun notifyOmidLoaded() {
        // Records an impression only when a session exists and OMID is still active; otherwise
        // nothing happens.
        omidSession?.takeIf { OmidManager.isActivated }?.trackImpression()
    }

    fun initOmidSession() {
        AdsLogger.debug(
            LOG_TAG,
            "[OMID] version: ${Omid.getVersion()}, isActivated: ${Omid.isActive()}"
        )
        if (OmidManager.isActivated) {
            // The tracker factory may return null, in which case omidSession stays null and later
            // OMID calls do nothing.
            omidSession = OmidVisibilityTracker.createHtmlDisplayTracker(this)?.apply {
                startTracking()
                loadSession()
            }
        }
    }

    /**
     * Returns true, blocking the web view's own load, for every URL except data URLs; null or
     * blank URLs are blocked with no other action.
     */
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        if (url != null && url.isNotBlank()) {
            val uri = Uri.parse(url)
            when (RichMediaType.fromKeyword(uri.scheme)) {
                RichMediaType.MRAID,
                RichMediaType.GFP_TAG,
                RichMediaType.GLAD_MEDIATOR,
                RichMediaType.GLAD_AD_MUTE -> {
                    adWebViewListener?.onOpenUrl(uri)
                }
                RichMediaType.DATA_URL -> {
                    return false
                }
                RichMediaType.NOT_SUPPORTED -> {
                    // Other links are only opened after the user has tapped the view.
                    if (!tapped) {
                        return true
                    }
                    // If there is no click handler or it returns false, no click is reported, but
                    // the load is still blocked.
                    if (renderingOptions.clickHandler?.openClickThrough(context, url) == true) {
                        adWebViewListener?.onAdClicked()
                    }
                }
            }
        }
        return true
    }

}
