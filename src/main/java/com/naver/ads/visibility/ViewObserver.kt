package com.naver.ads.visibility

import ads.internal.support.FullVisibilityObserver
import ads.internal.support.DurationVisibilityObserver
import ads.internal.support.TimedVisibilityObserver
import ads.internal.support.VisibilityObserver
import ads.internal.support.ViewVisibilityTracker
import android.graphics.Rect
import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import com.naver.ads.util.DeviceInfo

/**
 * The ViewObserver is responsible for checking view visibility.
 *
 * The checks run from [onUpdate] or [onBackgroundChange] until [pause] or [stop].
 */
abstract class ViewObserver {

    /**
     * Stops the [ViewObserver] for good: its observers and its view are dropped.
     */
    abstract fun stop()

    /**
     * Observes the given view (again), starting the checks if they are not running.
     *
     * @param view The view instance.
     * @param observeOnBackground `true` to go on checking while the app is in the background.
     */
    abstract fun onUpdate(view: View, observeOnBackground: Boolean = false)

    /**
     * Starts the checks, with or without regard to the app's background state.
     *
     * @param observeOnBackground `true` to go on checking while the app is in the background.
     */
    abstract fun onBackgroundChange(observeOnBackground: Boolean = false)

    /**
     * Stops the checks; [onUpdate] or [onBackgroundChange] starts them again.
     */
    abstract fun pause()

    /**
     * Triggers when the visibility of this [View] changes.
     *
     * @param callback called when the view visibility got changed.
     */
    fun observeVisibilityChanges(callback: FulfilledCallback<DefaultViewObserverEntry>): ViewObserver = attach(
        this,
        VisibilityObserver(callback)
    )

    /**
     * Triggers when this [View] is fully visible on the screen.
     *
     * @param callback called when the view is fully visible on the screen.
     */
    fun observeFullVisibility(callback: FulfilledCallback<DefaultViewObserverEntry>): ViewObserver = attach(
        this,
        FullVisibilityObserver(callback)
    )

    /**
     * Measures this [View]'s intersection ratio using [Rect] rectangles and triggers at a given time.
     *
     * @param ratio ratio threshold in `[0..1]`; if the visibility ratio reaches this, the [callback] is triggered after [durationMillis].
     * @param durationMillis time threshold in ms; if the [ratio] holds for this many ms, the [callback] is triggered.
     * @param callback called when the [ratio] and [durationMillis] are reached.
     */
    fun observeRatioTime(
        @FloatRange(from = 0.0, to = 1.0) ratio: Double,
        @IntRange(from = 0) durationMillis: Long,
        callback: FulfilledCallback<DefaultViewObserverEntry>
    ): ViewObserver = attach(
        this,
        TimedVisibilityObserver(ratio, setOf(durationMillis), callback)
    )

    /**
     * Measures this [View]'s intersection ratio using [Rect] rectangles and triggers at given times.
     *
     * @param ratio ratio threshold in `[0..1]`; if the visibility ratio reaches this, the [callback] is triggered after each duration in [visibilityTimeMillisSet].
     * @param visibilityTimeMillisSet set of time thresholds in ms.
     * @param callback called when the [ratio] and a time of [visibilityTimeMillisSet] are reached.
     */
    fun observeRatioTimes(
        @FloatRange(from = 0.0, to = 1.0) ratio: Double,
        visibilityTimeMillisSet: Set<Long>,
        callback: FulfilledIdsCallback<DefaultViewObserverEntry>
    ): ViewObserver = attach(
        this,
        TimedVisibilityObserver(ratio, visibilityTimeMillisSet, callback)
    )

    /**
     * Measures this [View]'s intersection in pixels and triggers at a given time.
     *
     * @param px minimum number of pixels to detect visibility.
     * @param durationMillis time threshold in ms; if [px] number is reached, the [callback] is triggered.
     * @param callback called when the [px] and [durationMillis] are reached.
     */
    fun observePxTime(
        @IntRange(from = 1) px: Int,
        @IntRange(from = 0) durationMillis: Long,
        callback: FulfilledCallback<DefaultViewObserverEntry>
    ): ViewObserver = attach(
        this,
        TimedVisibilityObserver(px, setOf(durationMillis), callback)
    )

    /**
     * Measures this [View]'s intersection in pixels and triggers at given times.
     *
     * @param px minimum number of pixels to detect visibility.
     * @param visibilityTimeMillisSet set of time thresholds in ms.
     * @param callback called when the [px] and a time of [visibilityTimeMillisSet] are reached.
     */
    fun observePxTimes(
        @IntRange(from = 1) px: Int,
        visibilityTimeMillisSet: Set<Long>,
        callback: FulfilledCallback<DefaultViewObserverEntry>
    ): ViewObserver = attach(
        this,
        TimedVisibilityObserver(px, visibilityTimeMillisSet, callback)
    )

    /**
     * Measures this [View]'s intersection ratio using [Rect] rectangles and triggers after a given duration and ratio requirement.
     *
     * @param ratio ratio threshold in `[0..1]`.
     * @param durationMillis time threshold in ms; if the [ratio] holds for this many ms, the [callback] is triggered.
     * @param callback called when a [ratio] and [durationMillis] are reached.
     */
    fun observeRatioDelay(
        @FloatRange(from = 0.0, to = 1.0) ratio: Double,
        @IntRange(from = 0) durationMillis: Long,
        callback: FulfilledCallback<DefaultViewObserverEntry>
    ): ViewObserver = attach(
        this,
        DurationVisibilityObserver(ratio, durationMillis, callback)
    )

    companion object {

        /**
         * Creates a [ViewObserver] to observe the visibility changes of this [View].
         *
         * @param callback called when [DefaultViewObserverEntry] changed.
         */
        @JvmStatic
        fun View.observe(callback: FulfilledCallback<DefaultViewObserverEntry>): ViewObserver {
            // Each factory call builds a new tracker. Calling it twice on one view gives two
            // independent observers.
            return createObserver(VisibilityObserver(callback))
        }

        /**
         * Creates a [ViewObserver] to observe the full visibility of this [View].
         *
         * @param callback called when [DefaultViewObserverEntry] changed.
         */
        @JvmStatic
        fun View.observeFully(callback: FulfilledCallback<DefaultViewObserverEntry>): ViewObserver {
            return createObserver(FullVisibilityObserver(callback))
        }

        /**
         * Creates a [ViewObserver] to observe intersection ratio changes of this [View] using [Rect] rectangles.
         *
         * @param ratio ratio threshold in [0..1]; if the visibility ratio reaches this, the [callback] is triggered after [durationMillis].
         * @param durationMillis duration in ms after which visibility ratio triggers the [callback].
         * @param callback called when the [ratio] and [durationMillis] are reached.
         */
        @JvmStatic
        fun View.observeRatio(
            @FloatRange(from = 0.0, to = 1.0) ratio: Double,
            @IntRange(from = 0) durationMillis: Long,
            callback: FulfilledCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            // The single duration is wrapped in a one-element set, so this shares the
            // multi-threshold observer used by observeRatioSet.
            return createObserver(TimedVisibilityObserver(ratio, setOf(durationMillis), callback))
        }

        /**
         * Creates a [ViewObserver] to observe intersection ratio changes of this [View] using [Rect] rectangles.
         *
         * @param ratio ratio threshold in [0..1]; when the visibility ratio reaches this value, [callback] is triggered for each duration in [visibilityTimeMillisSet].
         * @param visibilityTimeMillisSet set of time thresholds in ms.
         * @param callback called when the [ratio] and a time of [visibilityTimeMillisSet] are reached.
         */
        @JvmStatic
        fun View.observeRatioSet(
            @FloatRange(from = 0.0, to = 1.0) ratio: Double,
            visibilityTimeMillisSet: Set<Long>,
            callback: FulfilledIdsCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            return createObserver(TimedVisibilityObserver(ratio, visibilityTimeMillisSet, callback))
        }

        /**
         * Creates a [ViewObserver] to observe the pixel intersection of this [View].
         *
         * @param px Minimum number of pixels to detect visibility.
         * @param durationMillis Minimum ms that [px] must be on screen before [callback] is triggered.
         * @param callback Called when the [px] and [durationMillis] are reached.
         */
        @JvmStatic
        fun View.observePx(
            @IntRange(from = 1) px: Int,
            @IntRange(from = 0) durationMillis: Long,
            callback: FulfilledCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            // Passing an Int px selects the pixel-threshold overload, while a Double selects the
            // ratio one. Keep the argument types when refactoring.
            return createObserver(TimedVisibilityObserver(px, setOf(durationMillis), callback))
        }

        /**
         * Creates a [ViewObserver] to observe the pixel intersection of this [View].
         *
         * @param px Minimum number of pixels to detect visibility.
         * @param visibilityTimeMillisSet Set of time thresholds in ms.
         * @param callback Called when the [px] and a time of [visibilityTimeMillisSet] are reached.
         */
        @JvmStatic
        fun View.observePxSet(
            @IntRange(from = 1) px: Int,
            visibilityTimeMillisSet: Set<Long>,
            callback: FulfilledIdsCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            return createObserver(TimedVisibilityObserver(px, visibilityTimeMillisSet, callback))
        }

        /**
         * Creates a [ViewObserver] to observe the visibility ratio of this [View] with a duration guard.
         *
         * @param ratio The minimum visibility ratio threshold in [0..1] to consider the view visible.
         * @param durationMillis The duration in ms that the visibility ratio must hold before triggering the [callback].
         * @param callback The function to invoke when the visibility ratio and duration are reached.
         */
        @JvmStatic
        fun View.observeRatioDuration(
            @FloatRange(from = 0.0, to = 1.0) ratio: Double,
            @IntRange(from = 0) durationMillis: Long,
            callback: FulfilledCallback<DefaultViewObserverEntry>
        ): ViewObserver {
            // This observer takes one duration rather than a set of thresholds.
            return createObserver(DurationVisibilityObserver(ratio, durationMillis, callback))
        }

        // The default entry provider returns null for every view and background state.
        fun View.createObserver(
            observerContext: ObserverContext<out ViewObserverEntry>,
            currentObserverEntry: (view: View, inBackground: Boolean) -> ViewObserverEntry? = { _, _ -> null }
        ): ViewObserver {
            val viewObserver = ViewVisibilityTracker(this, currentObserverEntry)
            // Attaching before returning means the first observer is already registered when the
            // caller gets the tracker.
            attach(viewObserver, observerContext)
            return viewObserver
        }

        /**
         * Attaches a [ObserverContext] instance to a [ViewObserver].
         *
         * @param viewObserver The observer to attach to.
         * @param observerContext Observer context instance containing the visibility strategy.
         */
        @Suppress("UNCHECKED_CAST")
        private fun attach(
            viewObserver: ViewObserver,
            observerContext: ObserverContext<out ViewObserverEntry>
        ): ViewObserver {
            // Only a ViewVisibilityTracker can hold observers. Any other ViewObserver is returned
            // unchanged, so the member observe* calls add nothing to it.
            if (viewObserver is ViewVisibilityTracker<*>) {
                // The cast drops the `out` projection so the context can be stored. It is not
                // checked at runtime.
                viewObserver.addObserver(observerContext as ObserverContext<ViewObserverEntry>)
            }
            // Returning the same instance lets calls chain, e.g.
            // view.observe(a).observeFullVisibility(b).
            return viewObserver
        }

        // Both checks are needed. isShown requires the view and every ancestor to be VISIBLE,
        // which being attached alone does not guarantee.
        private fun isVisibleOnScreen(view: View) = view.isAttachedToWindow && view.isShown

        /**
         * Computes the [DefaultViewObserverEntry] of this [View].
         *
         * @param ignoreBackground Set this to `true` to ignore the app's background state.
         */
        fun View.computeEntry(ignoreBackground: Boolean = false): DefaultViewObserverEntry {
            // With ignoreBackground the entry comes from geometry alone, even while the app is
            // backgrounded.
            val inBackground = if (ignoreBackground) false else BackgroundStateMonitor.isInBackground()
            if (!isVisibleOnScreen(this) || inBackground) {
                // A detached, hidden or backgrounded view gets an empty entry with attached false.
                // The real background flag is kept so listeners can tell these cases apart.
                return DefaultViewObserverEntry(null, 0.0, 0, false, false, false, inBackground)
            }

            val intersectingRect = Rect().takeIf {
                // A zero-size view yields null before getGlobalVisibleRect is called. This also
                // keeps the ratio below from dividing by a zero view area. getGlobalVisibleRect is
                // false when the view is clipped away entirely.
                width > 0 && height > 0 && getGlobalVisibleRect(it)
            }

            if (intersectingRect == null) {
                // The view is on screen but no part of it is visible, so attached is true while
                // area and ratio are zero.
                return DefaultViewObserverEntry(null, 0.0, 0, true, false, false, inBackground)
            }

            // An unknown screen size falls back to 0, which puts the center at 0. Then a flag
            // holds only for a rect starting at or left of 0 (or above 0 vertically).
            val screenWidth = DeviceInfo.getWidthPixels(context) ?: 0
            val screenHeight = DeviceInfo.getHeightPixels(context) ?: 0

            val screenCenterX = screenWidth / 2f
            val screenCenterY = screenHeight / 2f

            val intersectingWidth = intersectingRect.width()
            val intersectingHeight = intersectingRect.height()

            // Bounds are inclusive. On a 1080-pixel-wide screen the center is 540, so a rect
            // spanning 0..540 counts.
            val isFullyIntersectingCenterHorizontal = intersectingRect.left <= screenCenterX && intersectingRect.right >= screenCenterX

            val isFullyIntersectingCenterVertical = intersectingRect.top <= screenCenterY && intersectingRect.bottom >= screenCenterY

            // This is the visible area, e.g. a 300x250 visible rect gives 75000 px.
            val intersectingPx = intersectingWidth * intersectingHeight
            // Ratio is visible area over full view area. A 300x500 view showing 300x250 gives 0.5.
            // The result is floored at 0 so it is never negative.
            val intersectingRatio = 0.0.coerceAtLeast(intersectingPx.toDouble() / (width * height))

            // The pixel area is also floored at 0, so hasIntersection reads only a non-negative
            // value.
            return DefaultViewObserverEntry(
                intersectingRect,
                intersectingRatio,
                0.coerceAtLeast(intersectingPx),
                true,
                isFullyIntersectingCenterHorizontal,
                isFullyIntersectingCenterVertical,
                inBackground
            )
        }
    }
}
