/*
 * Offers the same tappable feed entry as NativeToFeedLayout under a deprecated name. A click with
 * both ids set runs NavigateToFeedCommand, tagged with a NATIVE entry point built from
 * nativeUnitId, and then records a click. A pre-draw listener registered while attached records a
 * single show once the view is visible. Unlike NativeToFeedLayout, both tracked events are keyed
 * by unitId, the feed unit, rather than by nativeUnitId.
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
 * NavigateToFeedLayout is a View that navigates to the feed when clicked.
 */
@Deprecated(
    "Use NativeToFeedLayout instead",
    ReplaceWith(
        "NativeToFeedLayout(context, attrs, defStyleAttr)",
        "com.zenvitec.buzzad.benefit.presentation.feed.navigation.NativeToFeedLayout"
    )
)
public class NavigateToFeedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        setOnClickListener {
            // A tap with either id missing only logs; nothing navigates or tracks.
            if (unitId == null || nativeUnitId == null) {
                BuzzLog.d(TAG, "Cannot navigate to Feed. Please set unitId and nativeUnitId.")
                return@setOnClickListener
            }

            // The command is built for the feed unit, while the entry point carries the native
            // unit id.
            unitId?.let { unitId ->
                NavigateToFeedCommand(unitId)
                    .apply { setEntryPoint(EntryPoint(EntryPoint.Type.NATIVE, nativeUnitId.toString())) }
                    .execute(context)
            }

            trackClick()
        }
    }

    private var unitId: String? = null
    private var nativeUnitId: String? = null
    private var impressed = false
    /**
     * Kept as one instance so that removeOnPreDrawListener on detach drops exactly the listener
     * that was added on attach.
     */
    private val preDrawListener = createPreDrawListener()

    private fun createPreDrawListener(): ViewTreeObserver.OnPreDrawListener {
        return ViewTreeObserver.OnPreDrawListener {
            if (!impressed) {
                checkImpression()
            }

            // Returning true lets drawing continue, so the listener never cancels a frame.
            true
        }
    }

    public fun setUnitId(unitId: String) {
        this.unitId = unitId
    }

    public fun setNativeUnitId(nativeUnitId: String) {
        this.nativeUnitId = nativeUnitId
    }

    private fun trackClick() {
        // Keyed by unitId, so clicks are attributed to the feed unit rather than the native unit.
        this.unitId?.let {
            FeedEventTracker(it).trackEvent(FeedEventTracker.EventType.NATIVE_CLICK, FeedEventTracker.EventName.FEED_ENTRY)
        }
    }

    private fun trackShow() {
        this.unitId?.let {
            FeedEventTracker(it).trackEvent(FeedEventTracker.EventType.NATIVE_SHOW, FeedEventTracker.EventName.FEED_ENTRY)
        }
    }

    private fun checkImpression() {
        // All four conditions must hold: attached, visible through its parents, partly on screen
        // and in a focused window; otherwise the check repeats on the next pre-draw.
        if (ViewCompat.isAttachedToWindow(this) && isShown && getGlobalVisibleRect(Rect()) && hasWindowFocus()) {
            trackShow()
            // Set even when unitId was null and no event went out. It is never cleared, so each
            // view instance reports at most one show.
            impressed = true
        }
    }

    override fun onAttachedToWindow() {
        // Registered again on every attach, so a reattached view keeps checking while impressed is
        // still false.
        viewTreeObserver.addOnPreDrawListener(this.preDrawListener)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnPreDrawListener(this.preDrawListener)
    }

    private companion object {
        const val TAG = "NavigateToFeedLayout"
    }
}
