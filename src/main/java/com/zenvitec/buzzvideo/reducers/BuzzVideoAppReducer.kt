package com.zenvitec.buzzvideo.reducers

import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.BuzzVideoState
import com.zenvitec.buzzvideo.redux.CallToActionOnProgressAction
import com.zenvitec.buzzvideo.redux.CampaignAction
import com.zenvitec.buzzvideo.redux.ConfigAction
import com.zenvitec.buzzvideo.redux.ControllerAction
import com.zenvitec.buzzvideo.redux.DescriptionAction
import com.zenvitec.buzzvideo.redux.ErrorEvents
import com.zenvitec.buzzvideo.redux.ErrorState
import com.zenvitec.buzzvideo.redux.FullscreenAction
import com.zenvitec.buzzvideo.redux.LandingAction
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.Reducer
import com.zenvitec.buzzvideo.redux.RewardEvents
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.StateAction
import com.zenvitec.buzzvideo.redux.UiResourceAction
import com.zenvitec.buzzvideo.redux.UpdateVisibilityAction
import com.zenvitec.buzzvideo.redux.VideoAction

/**
 * Folds each action into a new state tree (copies, so the store sees the change and tells its
 * subscribers); actions that change nothing give the same state back.
 */
class BuzzVideoAppReducer : Reducer<BuzzVideoAppState> {
    override fun invoke(action: Action, state: BuzzVideoAppState): BuzzVideoAppState {
        val newState = reduce(action, state.buzzVideoState)
        return if (newState === state.buzzVideoState) state else state.copy(buzzVideoState = newState)
    }

    private fun reduce(action: Action, s: BuzzVideoState): BuzzVideoState = when (action) {
        is StateAction.UpdateBuzzVideoState -> action.state
        is UpdateVisibilityAction -> s.copy(visible = action.visible)
        is VideoAction.SetVolume -> s.copy(videoState = s.videoState.copy(volume = action.volume))
        is VideoAction.Finish -> s.copy(videoState = s.videoState.copy(isFinished = true, isPlaying = false))
        is PlayerEvents.PlayerReady -> s.copy(videoState = s.videoState.copy(isPlayerReady = true))
        is PlayerEvents.Loading -> s.copy(videoState = s.videoState.copy(isLoading = action.isLoading))
        is PlayerEvents.Playing -> s.copy(videoState = s.videoState.copy(isPlaying = action.isPlaying))
        is PlayerEvents.StartedStateChanged -> s.copy(videoState = s.videoState.copy(isStarted = action.isStarted))
        is PlayerEvents.FinishedStateChanged -> s.copy(videoState = s.videoState.copy(isFinished = action.isFinished))
        is PlayerEvents.ProgressChanged -> s.copy(videoState = s.videoState.copy(currentPosition = action.currentPosition, totalDuration = action.totalDuration))
        is CampaignAction.SetId -> s.copy(campaignState = s.campaignState.copy(id = action.id))
        is CampaignAction.SetIsParticipated -> s.copy(campaignState = s.campaignState.copy(isParticipated = action.isParticipated))
        is CampaignAction.SetClickBeacons -> s.copy(campaignState = s.campaignState.copy(clickBeacons = action.clickBeacons))
        is CampaignAction.SetExtra -> s.copy(campaignState = s.campaignState.copy(extra = action.extra))
        is CampaignAction.SetPayload -> s.copy(campaignState = s.campaignState.copy(payload = action.payload))
        is CampaignAction.UpdateVideoItem -> s.copy(campaignState = s.campaignState.copy(videoItem = action.videoItem))
        is ConfigAction.SetAutoPlayType -> s.copy(configState = s.configState.copy(autoPlayType = action.autoPlayType))
        is ConfigAction.SetAutoPlayEnabled -> s.copy(configState = s.configState.copy(autoPlayEnabled = action.autoPlayEnabled))
        is ConfigAction.SetShadowEnabled -> s.copy(configState = s.configState.copy(shadowEnabled = action.shadowEnabled))
        is UiResourceAction.SetVideoUiConfig -> s.copy(uiResourceState = s.uiResourceState.copy(videoUiConfig = action.videoUiConfig))
        is ControllerAction.SetControllerVisibility -> s.copy(controllerState = s.controllerState.copy(controllerShown = action.shown))
        is DescriptionAction.SetDescriptionText -> s.copy(descriptionState = s.descriptionState.copy(descriptionText = action.text))
        is CallToActionOnProgressAction.SetCallToActionData -> s.copy(
            callToActionOnProgressState = s.callToActionOnProgressState.copy(
                iconUrl = action.iconUrl, title = action.title, description = action.description, callToActionText = action.callToActionText,
            ),
        )
        is CallToActionOnProgressAction.SetCallToActionOnProgressVisibility ->
            s.copy(callToActionOnProgressState = s.callToActionOnProgressState.copy(callToActionOnProgressShown = action.isShown))
        is LandingAction.VideoOverlayCreated -> s.copy(landingState = s.landingState.copy(isLandedToVideoOverlay = true))
        is LandingAction.VideoOverlayDestroyed -> s.copy(
            landingState = s.landingState.copy(isLandedToVideoOverlay = false),
            fullscreenState = s.fullscreenState.copy(isExpanded = false),
        )
        is FullscreenAction.Expand -> s.copy(fullscreenState = s.fullscreenState.copy(isExpanded = true))
        is FullscreenAction.Collapse -> s.copy(fullscreenState = s.fullscreenState.copy(isExpanded = false))
        is RewardEvents.RequestedRewardOnProgress -> s.copy(rewardState = s.rewardState.copy(requestedRewardOnProgress = true))
        is RewardEvents.RewardProgressLeftTimeChanged -> s.copy(rewardState = s.rewardState.copy(leftTimeForReward = action.leftTime))
        is ErrorEvents.Error -> s.copy(errorState = ErrorState(action.videoError))
        is ErrorEvents.ClearRewardPostbackErrorStatus ->
            if (VideoError.isRewardPostbackError(s.errorState.currentError)) s.copy(errorState = ErrorState()) else s
        is ScreenAction.ClickCloseBtn -> s.copy(closed = true)
        else -> s
    }
}
