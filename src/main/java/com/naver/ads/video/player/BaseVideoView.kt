/*
 * A FrameLayout base for player views that keeps a lazily built UI element manager in step with
 * its children. Added children are registered, removed ones are unregistered, and removeAllViews
 * resets the manager. Each update call runs the manager's child update first, then the subclass
 * hook internalUpdate, then stores the state. The manager's events go to whichever eventListener
 * is set when an event fires, so a listener set later still receives them.
 */
package com.naver.ads.video.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.naver.ads.internal.video.UiElementViewGroup
import app.video.ads.PlayerState
import app.video.ads.VideoProgressUpdate

abstract class BaseVideoView<TTrackingProvider : TrackingProvider>(context: Context) :
    FrameLayout(context), PlayerView<TTrackingProvider> {

    @set:CallSuper open var eventListener: EventListener? = null

    private val viewManagerLazy = lazy { UiElementViewGroup(this) { eventListener?.onEvent(it) } }
    var lastState: PlayerState = PlayerState.STATE_NONE
        private set

    override fun getUiElementViewManager(): UiElementViewGroup = viewManagerLazy.value

    /**
     * Called from [update] after the UI element views are updated.
     */
    abstract fun internalUpdate(
        state: PlayerState,
        progressUpdate: VideoProgressUpdate,
        playWhenReady: Boolean,
    )

    interface ViewFactory<TTrackingProvider : TrackingProvider> {
        fun create(context: Context): BaseVideoView<TTrackingProvider>
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        viewManagerLazy.value.registerViews(child)
    }

    override fun dispatchEvent(event: PlayerEvent) {
        PlayerViewEvents.dispatch(this, event)
    }

    override fun removeAllViews() {
        super.removeAllViews()
        viewManagerLazy.value.reset()
    }

    override fun removeView(view: View?) {
        super.removeView(view)
        viewManagerLazy.value.unregisterViews(view)
    }

    override fun update(
        state: PlayerState,
        progressUpdate: VideoProgressUpdate,
        playWhenReady: Boolean,
    ) {
        viewManagerLazy.value.updateChildren(state, progressUpdate, playWhenReady)
        internalUpdate(state, progressUpdate, playWhenReady)
        // lastState is written only after both updates, so during internalUpdate it still holds
        // the previous state.
        lastState = state
    }

    fun interface EventListener {
        fun onEvent(event: PlayerEvent)
    }
}
