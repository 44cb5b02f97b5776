package com.zenvitec.buzzvideo.components.overlay

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.components.back.BackButtonComponent
import com.zenvitec.buzzvideo.components.controller.ControllerComponent
import com.zenvitec.buzzvideo.components.reward.RewardProgressWithInnerTextView
import com.zenvitec.buzzvideo.components.sound.SoundComponent
import com.zenvitec.buzzvideo.components.thumbnail.ThumbnailComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.StoreSubscriber
import com.zenvitec.buzzvideo.redux.Store

/**
 * The default overlay over the video: thumbnail, play/pause controller, sound button, back button
 * (while landed) and the reward progress with the seconds left until the reward.
 */
class OverlayComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>,
) : UiComponent, StoreSubscriber<T> {
    private val overlayView = FrameLayout(container.context).apply { id = ViewCompat.generateViewId() }
    private val components: List<UiComponent>
    private val rewardProgressView: RewardProgressWithInnerTextView<T>

    init {
        container.addView(overlayView, ViewGroup.LayoutParams(0, 0))
        components = listOf(
            ThumbnailComponent(overlayView, store),
            ControllerComponent(overlayView, store),
            SoundComponent(overlayView, store),
            BackButtonComponent(overlayView, store),
        )
        rewardProgressView = RewardProgressWithInnerTextView(overlayView, store)
    }

    override fun getContainerId(): Int = overlayView.id

    override fun registerStore() {
        components.forEach { it.registerStore() }
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
        components.forEach { it.releaseStore() }
    }

    override fun newState(state: T) {
        val appState = state.buzzVideoState()
        val leftTime = appState.rewardState.leftTimeForReward
        when {
            appState.campaignState.isParticipated -> {
                rewardProgressView.show()
                rewardProgressView.hideProgress()
                rewardProgressView.hideLeftTime()
                rewardProgressView.showRewardedCheck()
            }
            leftTime > 0L && appState.videoState.isStarted -> {
                val minimumTime = appState.campaignState.getMinimumTime(appState.videoState.totalDuration)
                rewardProgressView.show()
                rewardProgressView.hideRewardedCheck()
                rewardProgressView.showProgress()
                rewardProgressView.setMaxInProgress(minimumTime.toInt())
                rewardProgressView.setProgress((minimumTime - leftTime).toInt())
                rewardProgressView.showLeftTime()
                rewardProgressView.setLeftTimeBackgroundResource(appState.uiResourceState.videoUiConfig.rewardProgressInnerTextResId)
                rewardProgressView.setLeftTimeTextSize(appState.rewardState.rewardProgressInnerTextSizeSp)
                rewardProgressView.setLeftTime(((leftTime + 999) / 1000).toString())
            }
            else -> rewardProgressView.hide()
        }
    }
}
