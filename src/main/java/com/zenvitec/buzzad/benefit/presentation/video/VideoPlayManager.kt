/*
 * Decides which attached video view auto-plays. Controllers register with visibility false and are
 * added at the end of a queue. Each visibility change pauses or refreshes the controller and
 * restarts a 1000 ms timer. When the timer fires on the main thread, and only if no registered
 * controller is playing, the queue is walked in order until a visible, unfinished controller
 * agrees to play. Controllers that start or resume move to the front of the queue, and all callers
 * share one instance from getInstance.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.lib.BuzzLog

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Deque
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

internal class VideoPlayManager {
    /**
     * play returns true when playback started, and that result ends the manager's search for a
     * controller to play.
     */
    interface VideoController {
        fun update()
        fun isPlaying(): Boolean
        fun isFinished(): Boolean
        fun play(): Boolean
        fun pause()
    }

    /**
     * The keys are exactly the registered controllers, and the values record whether each is
     * currently visible.
     */
    private val controllerVisibility = HashMap<VideoController, Boolean>()
    /**
     * Queue order is play priority: the most recently started controller is first, and newly
     * registered ones are last.
     */
    private val controllerQueue: Deque<VideoController> = LinkedList<VideoController>()
    private var playDisposable: Disposable? = null

    /**
     * Unregistered controllers are ignored, so a visibility event that arrives after unregistering
     * cannot add them back.
     */
    private fun setControllerVisible(
        controller: VideoController,
        visible: Boolean,
    ) {
        if (controllerVisibility.containsKey(controller)) {
            controllerVisibility[controller] = visible
        }
    }

    /**
     * Checks every registered controller, including invisible ones.
     */
    private fun isAnyControllerPlaying(): Boolean = controllerVisibility.keys.any { it.isPlaying() }

    private fun isControllerVisible(controller: VideoController): Boolean = controllerVisibility[controller] ?: false

    /**
     * This is a debounce: each call cancels the pending timer and starts a new one. For example,
     * two visibility changes 300 ms apart lead to one play attempt, 1000 ms after the second
     * change.
     */
    private fun schedulePlayAny() {
        if (playDisposable != null && playDisposable?.isDisposed == false) {
            playDisposable?.dispose()
        }
        playDisposable =
            Observable
                .timer(Companion.THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The playing check runs when the timer fires, not when it was scheduled.
                    if (!isAnyControllerPlaying()) {
                        playNextController()
                    }
                }, ErrorLogger.instance)
    }

    private fun playNextController() {
        BuzzLog.d(TAG, "playAny is called")

        if (controllerVisibility.isEmpty()) return

        // any stops at the first controller whose play returns true, so at most one controller is
        // started per attempt.
        controllerQueue
            .asSequence()
            .filter { controller -> isControllerVisible(controller) && !controller.isFinished() }
            .any { controller -> controller.play() }
    }

    private fun cancelScheduledPlay() {
        playDisposable?.dispose()
        playDisposable = null
    }

    /**
     * Visibility is recorded first, then the controller is paused or refreshed, and finally a play
     * attempt is scheduled in either case.
     */
    fun onVideoControllerVisibilityChanged(
        visible: Boolean,
        controller: VideoController,
    ) {
        BuzzLog.d(TAG, "visibility changed")
        setControllerVisible(controller, visible)
        if (!visible) {
            controller.pause()
        }
        if (visible) {
            controller.update()
        }
        schedulePlayAny()
    }

    /**
     * Pauses every other registered controller, whether visible or not.
     */
    fun pauseOthers(myVideoController: VideoController) {
        controllerVisibility.keys.asSequence().filter { controller -> controller != myVideoController }.forEach { controller ->
            controller.pause()
        }
    }

    fun registerController(controller: VideoController) {
        controllerVisibility[controller] = false
        controllerQueue.add(controller)
    }

    fun unregisterController(controller: VideoController) {
        controllerVisibility.remove(controller)
        controllerQueue.remove(controller)
        if (controllerVisibility.isEmpty()) {
            cancelScheduledPlay()
        }
    }

    /**
     * Only a controller already in the queue is moved to the front; unknown controllers are not
     * added.
     */
    fun updateLastPlayController(controller: VideoController) {
        if (controllerQueue.remove(controller)) {
            controllerQueue.addFirst(controller)
        }
    }

    companion object {
        const val TAG = "VideoPlayManager"
        private const val THROTTLE_MILLIS = 1000L

        @Volatile
        private var instance: VideoPlayManager? = null

        @JvmStatic
        fun getInstance(): VideoPlayManager =
            instance ?: synchronized(this) {
                instance ?: run {
                    val instance = VideoPlayManager()
                    this.instance = instance
                    instance
                }
            }
    }
}
