/*
 * Links store state to the playback controller. The owned view is built, attached and wired to
 * dispatch play and pause clicks during construction. After registerStore, each new state drives
 * it, and controller visibility, the play or pause choice, the shadow alpha and both button
 * drawables are all reapplied on every state.
 */
package com.zenvitec.buzzvideo.components.controller

import android.view.ViewGroup
import androidx.constraintlayout.widget.Barrier
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber

class ControllerComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {

    private val controllerView: ControllerView<T> = ControllerView(container, store)

    override fun getContainerId(): Int = controllerView.containerId

    /**
     * Passes through the view's barrier that sits below the controller buttons.
     */
    val bottomBarrierOfButtons: Barrier
        get() = controllerView.bottomBarrierOfButtons

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    override fun newState(state: T) {
        state.buzzVideoState().let { newState ->
            if (newState.controllerState.controllerShown) {
                controllerView.show()
            } else {
                controllerView.hide()
            }

            // Exactly one of the two buttons is visible: pause while playing, and play otherwise.
            if (newState.videoState.isPlaying) {
                controllerView.showPauseBtn()
                controllerView.hidePlayBtn()
            } else {
                controllerView.showPlayBtn()
                controllerView.hidePauseBtn()
            }

            controllerView.setBackgroundAlpha(newState.controllerState.controllerBackgroundAlpha)
            controllerView.setPlayBtnDrawable(newState.uiResourceState.videoUiConfig.playBtnResId)
            controllerView.setPauseBtnDrawable(newState.uiResourceState.videoUiConfig.pauseBtnResId)
        }
    }
}
