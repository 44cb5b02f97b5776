package com.zenvitec.buzzvideo.components.finished

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.StoreSubscriber
import com.zenvitec.buzzvideo.redux.Store

/**
 * The panel over a finished video: replay (when the campaign allows it) and the landing button.
 */
class FinishedPanelComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>,
) : UiComponent, StoreSubscriber<T> {
    private val uiView: View = LayoutInflater.from(container.context).inflate(R.layout.finished_panel, container, false)
    private val replayBtn: ImageButton = uiView.findViewById(R.id.finishedReplayBtn)
    private val landingBtn: ImageButton = uiView.findViewById(R.id.finishedLandingBtn)

    init {
        replayBtn.setOnClickListener { store.dispatch(ScreenAction.ClickReplayBtn) }
        landingBtn.setOnClickListener { store.dispatch(ScreenAction.ClickLandingBtn) }
        container.addView(uiView)
    }

    override fun getContainerId(): Int = uiView.id

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    override fun newState(state: T) {
        val appState = state.buzzVideoState()
        uiView.visibility = if (appState.videoState.isFinished) View.VISIBLE else View.GONE
        replayBtn.visibility = if (appState.campaignState.allowReplay) View.VISIBLE else View.GONE
        replayBtn.setImageResource(appState.uiResourceState.videoUiConfig.replayBtnResId)
        landingBtn.setImageResource(appState.uiResourceState.videoUiConfig.moreBtnResId)
    }
}
