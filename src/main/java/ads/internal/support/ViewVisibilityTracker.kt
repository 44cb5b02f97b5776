package ads.internal.support

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.GuardedBy
import com.naver.ads.visibility.BackgroundStateMonitor
import com.naver.ads.visibility.ObserverContext
import com.naver.ads.visibility.ViewObserver
import com.naver.ads.visibility.ViewObserver.Companion.computeEntry
import com.naver.ads.visibility.ViewObserverEntry
import ads.services.NaverAdsLogger
import java.lang.ref.WeakReference

/**
 * Routines for checking periodic visibility changes of a [View] target.
 *
 * A visibility change will be checked when the state reported by [BackgroundStateMonitor] changes, or when the
 * [ViewTreeObserver.OnPreDrawListener] indicates a drawing operation.
 *
 * Updates from the above events will be notified to all the registered [ObserverContext]s.
 */
class ViewVisibilityTracker<T : View>(
    targetView: T,
    currentObserverEntry: (View, Boolean) -> ViewObserverEntry?
) : ViewObserver() {

    companion object {
        const val DELAY_MS = 100L

        val LOG_TAG = ViewVisibilityTracker::class.java.simpleName
    }

    private val lock = Any()

    /**
     * Whether the target view is occluded.
     */
    var isOccluded: Boolean = false

    /**
     * A reference to the target view to check for visibility updates.
     */
    var targetView = WeakReference<View>(targetView)

    /**
     * A weak reference to a [ViewTreeObserver] whose [ViewTreeObserver.OnPreDrawListener] has been attached to.
     */
    var rootObserverRef: WeakReference<ViewTreeObserver> = WeakReference(null)

    /**
     * A list of registered [ObserverContext]s to check and notify results.
     */
    private val observers = arrayListOf<ObserverContext<ViewObserverEntry>>()

    /**
     * The observer state for this tracker: 3 while tracking, 2 while paused, 1 otherwise.
     */
    private var state = 1

    /**
     * The last state reported by [BackgroundStateMonitor]; while it is set, tracking is paused.
     */
    var isWindowVisible = BackgroundStateMonitor.isInBackground()

    /**
     * Listens to state changes reported by [BackgroundStateMonitor]. When the state gets set, a check is scheduled
     * (which then pauses the tracking); when it gets cleared, a paused tracker starts again.
     */
    private val windowFocusListener = BackgroundStateMonitor.BackgroundStateListener { isVisible ->
        synchronized(lock) {
            // Only real changes act here, so a repeated report of the same value is ignored.
            if (isWindowVisible != isVisible) {
                isWindowVisible = isVisible
                if (isVisible) {
                    // Checks right away. The check itself then pauses tracking because
                    // isWindowVisible is now set.
                    scheduleCheck(delayed = false)
                } else if (state == 2) {
                    // Resumes only a paused tracker. A stopped one (state 1) stays stopped.
                    onBackgroundChange(false)
                }
            }
        }
    }

    /**
     * A handler to control the scheduling of [scheduledCheck].
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Whether a [scheduledCheck] has been scheduled, or is in queue to run.
     */
    var updatePending = false

    /**
     * A runnable to check visibilities of all observers.
     */
    private val scheduledCheck: Runnable = Runnable {
        synchronized(lock) {
            // The flag is cleared first so that the rescheduling below, or any scheduleCheck made
            // while observers run, can post again.
            updatePending = false
            if (isAttachedState) {
                // If the target view has been collected, only the pre-draw listener is dropped.
                // The state stays 3, but no further check is scheduled.
                this@ViewVisibilityTracker.targetView.get()?.let { view ->
                    forEachObserver { observer ->
                        // Prefer the caller's entry, falling back to the default one.
                        val entry = currentObserverEntry(view, isOccluded)
                            ?: view.computeEntry(isOccluded)
                        // Check for visibility.
                        observer.check(entry)
                    }
                    if (isWindowVisible) {
                        // Pause the tracking while the state is set.
                        updateState(pause = true)
                    } else if (observers.isNotEmpty()) {
                        // Keeps polling every DELAY_MS while observers remain, even when nothing
                        // is drawn.
                        scheduleCheck(delayed = true)
                    }
                } ?: detachPreDrawListener()
            }
        }
    }

    /**
     * A no-op action, used as the default for [forEachObserver].
     */
    private object EmptyObserverAction : (ObserverContext<ViewObserverEntry>) -> Unit {
        /**
         * With this default, forEachObserver only prunes invalidated observers.
         */
        override fun invoke(observer: ObserverContext<ViewObserverEntry>) = Unit
    }

    /**
     * A listener to schedule a delayed [scheduledCheck] for visibility updates whenever there is
     * something drawn to the view tree.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        synchronized(lock) {
            if (isAttachedState) {
                scheduleCheck(delayed = true)
            }
            // Returning true never cancels the pending draw.
            true
        }
    }

    /**
     * Schedule a visibility check for all our [observers].
     *
     * @param delayed whether the check should run after [DELAY_MS] instead of right away.
     * @see scheduledCheck
     */
    private fun scheduleCheck(delayed: Boolean) = synchronized(lock) {
        // Coalesces requests. While one check is queued, further requests, including a non-delayed
        // one, neither post again nor shorten the delay.
        if (!updatePending) {
            // If no scheduledCheck is in queue, schedule it.
            // Ensures only one update is in queue and will run.
            updatePending = true
            handler.postDelayed(scheduledCheck, if (delayed) DELAY_MS else 0L)
        }
    }

    /**
     * Return true if this tracker is currently tracking.
     *
     */
    private val isAttachedState: Boolean
        get() = state == 3

    /**
     * Listen to the view tree for any changes so updates can be tracked.
     */
    fun attachPreDrawListener() {
        val view = targetView.get() ?: return NaverAdsLogger.warn(
            LOG_TAG,
            "Cannot set view tree observer because target view is null."
        )

        // Reuses a live observer, so the same listener is not added twice to one tree.
        val currentObserver = rootObserverRef.get()
        // Check if we haven't yet registered the view tree observer.
        if (currentObserver == null || !currentObserver.isAlive) {
            val rootView = view.rootView ?: return NaverAdsLogger.warn(
                LOG_TAG, "Cannot set view tree observer due to no available root view."
            )

            // Check if the [ViewTreeObserver] is alive.
            val treeWatcher = rootView.viewTreeObserver.takeIf { it.isAlive }
                ?: return NaverAdsLogger.warn(
                    LOG_TAG,
                    "ViewObserver was unable to track views because the root view tree observer was not alive."
                )

            // Retain for later for us to clear when disposing.
            rootObserverRef = WeakReference(treeWatcher)
            // Add "onPreDraw" listener to start routines.
            treeWatcher.addOnPreDrawListener(preDrawListener)
        }
    }

    /**
     * Attempt to remove the [ViewTreeObserver] pre-draw
     * listener if it exists and is alive.
     */
    fun detachPreDrawListener() {
        rootObserverRef.get()?.let { observer ->
            if (observer.isAlive) observer.removeOnPreDrawListener(preDrawListener)
        }
        // Cleared even when the observer is no longer alive, so the next attach looks up the root
        // again.
        rootObserverRef.clear()
    }

    override fun stop() {
        synchronized(lock) {
            // Stops first, so observers are reset while they are still registered.
            pause()
            // Clear all our references.
            targetView.clear()
            rootObserverRef.clear()
            observers.clear()
            // And unhook all listeners.
            BackgroundStateMonitor.removeListener(windowFocusListener)
        }
    }

    override fun onUpdate(changedTargetView: View, isOccluded: Boolean) {
        this.isOccluded = isOccluded
        synchronized(lock) {
            // Check if the target [View] has been updated.
            val current = targetView.get()
            // Clearing the reference makes attachPreDrawListener resolve the new view's root
            // instead of reusing the old tree's observer.
            if (current != changedTargetView) {
                // Since the [View] does not match, we might need to reattach
                // to a different view tree.
                detachPreDrawListener()
                targetView = WeakReference(changedTargetView)
                if (isAttachedState && observers.isNotEmpty()) {
                    attachPreDrawListener()
                }
            }
            onBackgroundChange(isOccluded)
        }
    }

    override fun onBackgroundChange(isOccluded: Boolean) {
        this.isOccluded = isOccluded
        synchronized(lock) {
            // Starts from both the stopped and the paused state. Calling it while already tracking
            // changes nothing but isOccluded.
            if (!isAttachedState) {
                state = 3
                // Without this reset, a stale flag would suppress the first check below.
                updatePending = false
                // The listener is removed before it may be added again, so it is never registered
                // twice.
                BackgroundStateMonitor.removeListener(windowFocusListener)
                if (isOccluded) {
                    // While occluded, no state listener is registered and the flag is cleared, so
                    // checks repeat instead of pausing.
                    isWindowVisible = false
                } else {
                    // Listen to the state changes reported by [BackgroundStateMonitor].
                    BackgroundStateMonitor.addListener(windowFocusListener)
                }
                // Drop invalidated observers.
                forEachObserver()
                // With no observers, nothing is attached. A later addObserver does not start
                // checks by itself.
                if (observers.isNotEmpty()) {
                    attachPreDrawListener()
                    scheduleCheck(delayed = false)
                }
            }
        }
    }

    override fun pause() {
        updateState(pause = false)
    }

    /**
     * Stop or pause the current visibility tracker.
     *
     * @param pause whether a tracking tracker should be paused instead of stopped.
     */
    fun updateState(pause: Boolean) = synchronized<Unit>(lock) {
        // 3 or 2 become 2 when pausing. A stopped tracker (1) stays 1 even when pausing.
        state = if (pause && state != 1) {
            2
        } else {
            1
        }
        updatePending = false
        // Notify the changes to the visibility trackers.
        forEachObserver { observer -> observer.reset(isWindowVisible) }
        detachPreDrawListener()
        // Drops a queued check so it never runs after stopping or pausing.
        handler.removeCallbacks(scheduledCheck)
    }

    /**
     * Register an observer to the tracker.
     *
     * @param observer the observer to register.
     */
    fun addObserver(observer: ObserverContext<ViewObserverEntry>) {
        synchronized(lock) {
            observers.add(observer)
        }
    }

    @GuardedBy("lock")
    private fun forEachObserver(
        action: (ObserverContext<ViewObserverEntry>) -> Unit = EmptyObserverAction
    ) {
        // Removing through the iterator prunes during the walk without a
        // ConcurrentModificationException.
        val allObservers = observers.iterator()
        while (allObservers.hasNext()) {
            val target = allObservers.next()
            if (target.isInvalidated) {
                allObservers.remove()
            } else {
                action.invoke(target)
            }
        }
    }
}
