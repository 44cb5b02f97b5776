/*
 * Turns a LinearLayout into a tappable entry point to the feed. A click, once both ids are set,
 * runs NavigateToFeedCommand with a NATIVE entry point and then records a click event. A pre-draw
 * listener, added on attach and removed on detach, records a single show event the first time the
 * view is really visible. The two setters fill the state that both paths read, so they must be
 * called before the user taps or the view first becomes visible for the events to carry an id.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import kotlin.jvm.JvmOverloads

/**
 * NativeToFeedLayout is a View that navigates to the feed when clicked.
 */
class NativeToFeedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        setOnClickListener {
            // Both ids are required; a tap with either one missing only logs, and it neither
            // navigates nor tracks.
            if (feedUnitId == null || nativeUnitId == null) {
                BuzzLog.d(TAG, "Cannot navigate to Feed. Please set unitId and nativeUnitId.")
                return@setOnClickListener
            }
            feedUnitId?.let { unitId ->
                val command = NavigateToFeedCommand(unitId).apply {
                    // Tags the navigation with a NATIVE entry point whose id is the native unit
                    // id, while the command itself targets the feed unit.
                    setEntryPoint(EntryPoint(EntryPoint.Type.NATIVE, nativeUnitId.toString()))
                }
                command.execute(context)
            }
            trackClick()
        }
    }

    private var feedUnitId: String? = null
    private var nativeUnitId: String? = null
    private var impressed = false
    /**
     * Held in a field so that the instance removed on detach is the same one that was added on
     * attach.
     */
    private val preDrawListener: ViewTreeObserver.OnPreDrawListener = createPreDrawListener()

    private fun createPreDrawListener(): ViewTreeObserver.OnPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (!impressed) {
            checkImpression()
        }
        // Returning true lets the draw go ahead, so the listener only observes and never cancels a
        // frame.
        true
    }

    fun setFeedUnitId(feedUnitId: String) {
        this.feedUnitId = feedUnitId
    }

    fun setNativeUnitId(nativeUnitId: String) {
        this.nativeUnitId = nativeUnitId
    }

    private fun trackClick() {
        nativeUnitId?.let {
            FeedEventTracker(it).trackEvent(FeedEventTracker.EventType.NATIVE_CLICK, FeedEventTracker.EventName.FEED_ENTRY)
        }
    }

    private fun trackShow() {
        nativeUnitId?.let {
            FeedEventTracker(it).trackEvent(FeedEventTracker.EventType.NATIVE_SHOW, FeedEventTracker.EventName.FEED_ENTRY)
        }
    }

    private fun checkImpression() {
        // The view counts as seen only when it is attached, shown through its parent chain, partly
        // on screen and in a focused window; otherwise the next pre-draw checks again.
        if (ViewCompat.isAttachedToWindow(this) && isShown && getGlobalVisibleRect(Rect()) && hasWindowFocus()) {
            trackShow()
            // Set even when trackShow skipped the event because nativeUnitId was null. It is never
            // reset, so one view instance reports at most one show, even across detach and
            // reattach.
            impressed = true
        }
    }

    override fun onAttachedToWindow() {
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }

    private companion object {
        const val TAG = "NativeToFeedLayout"
    }
}
