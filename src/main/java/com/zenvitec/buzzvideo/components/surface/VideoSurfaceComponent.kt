/*
 * Attaches the TextureView passed in by the caller, turns taps on it into
 * ScreenAction.ClickSurface, and keeps the screen awake only while the store reports playing.
 * newState calls arrive only after registerStore and stop after releaseStore.
 */
package com.zenvitec.buzzvideo.components.surface

import android.view.TextureView
import android.view.ViewGroup
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber

class VideoSurfaceComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val playerView: TextureView,
    private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {

    init {
        playerView.setOnClickListener {
            store.dispatch(ScreenAction.ClickSurface)
        }
        container.addView(playerView)
    }

    /**
     * Android honours keepScreenOn only while this view is attached and visible in a window.
     */
    private fun updateKeepScreenOn(playing: Boolean) {
        playerView.keepScreenOn = playing
    }

    override fun getContainerId(): Int {
        return playerView.id
    }

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    override fun newState(state: T) {
        updateKeepScreenOn(state.buzzVideoState().videoState.isPlaying)
    }
}
