/*
 * Adds a mute toggle that flips the store's video volume on click and redraws itself from each new
 * state. newState applies the configured selector background and marks the view selected whenever
 * the volume is non-zero. State only arrives between registerStore and releaseStore.
 */
package com.zenvitec.buzzvideo.components.sound

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber
import com.zenvitec.buzzvideo.redux.VideoAction

class SoundComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {
    private val uiView = LayoutInflater.from(container.context).inflate(R.layout.sound, container, false)

    init {
        uiView.setOnClickListener {
            // Only an exact 0f counts as muted. A click at volume 0.3 sets it to 0, and a click at
            // 0 sets it to 1.
            if (store.state.buzzVideoState().videoState.volume == 0f) {
                store.dispatch(VideoAction.SetVolume(1f))
            } else {
                store.dispatch(VideoAction.SetVolume(0f))
            }
        }
        container.addView(uiView)
    }

    override fun getContainerId(): Int {
        return uiView.id
    }

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    override fun newState(state: T) {
        val appState = state.buzzVideoState()
        uiView.setBackgroundResource(appState.uiResourceState.videoUiConfig.soundVolumeSelectorResId)
        uiView.isSelected = appState.videoState.volume != 0f
    }
}
