/*
 * Turns screen and landing actions into the side effects of leaving the video: opening the
 * click-through in a browser, or pausing and switching to a video overlay, fetching the clicked
 * VideoItem first if the campaign state has none. invoke is the entry point. It drops every action
 * while the user is not logged in or VideoClickChecker refuses a click. Otherwise it runs the
 * matching branch and then forwards the action with next. Click actions fan out into further
 * dispatches (Pause, LandingToBrowser, LandingToVideoOverlay, FullscreenAction), and
 * LandingToVideoOverlay is where VideoLandingCaller is told the landing has started.
 */
package com.zenvitec.buzzvideo.middlewares

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzvideo.VideoClickChecker
import com.zenvitec.buzzvideo.auth.VideoAuthManager
import com.zenvitec.buzzvideo.domain.LandingBrowserUsecase
import com.zenvitec.buzzvideo.domain.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzvideo.landing.VideoLandingCaller
import com.zenvitec.buzzvideo.model.NetworkType
import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.buzzvideo.model.VideoItem
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.CampaignAction
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.ErrorEvents
import com.zenvitec.buzzvideo.redux.FullscreenAction
import com.zenvitec.buzzvideo.redux.LandingAction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.buzzvideo.util.Utils
import com.zenvitec.lib.BuzzLog

import javax.inject.Inject

class LandingFullscreenMiddleware @Inject constructor(
    private val context: Context,
    private val requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
    private val landingBrowserUsecase: LandingBrowserUsecase,
    private val videoLandingCaller: VideoLandingCaller<BuzzVideoAppState>,
    private val videoClickChecker: VideoClickChecker,
    private val videoAuthManager: VideoAuthManager
) : Middleware<BuzzVideoAppState> {

    companion object {
        const val TAG = "LandingFullscreenMiddleware"
    }

    /**
     * Toggles fullscreen once the overlay landing has happened: an expanded state dispatches
     * Collapse, and any other state dispatches Expand.
     */
    @VisibleForTesting
    fun clickFullscreenBtnWhenLanded(store: Store<BuzzVideoAppState>) {
        if (store.state.buzzVideoState().fullscreenState.isExpanded) {
            store.dispatch(FullscreenAction.Collapse)
        } else {
            store.dispatch(FullscreenAction.Expand)
        }
    }

    /**
     * Handles a fullscreen click before landing. It tells VideoLandingCaller that a landing was
     * requested and pauses playback. It then lands to the overlay at once if a VideoItem is
     * already stored, or only after fetchVideoItem succeeds, so a failed fetch never reaches
     * LandingToVideoOverlay.
     */
    @VisibleForTesting
    fun clickFullscreenBtnWhenNotLanded(store: Store<BuzzVideoAppState>) {
        videoLandingCaller.onLandingRequested()
        // Stop playing
        store.dispatch(VideoAction.Pause)

        // Request click to get VideoItem
        if (store.state.buzzVideoState.campaignState.videoItem == null) {
            fetchVideoItem(store) {
                store.dispatch(LandingAction.LandingToVideoOverlay)
            }
        } else {
            store.dispatch(LandingAction.LandingToVideoOverlay)
        }
    }

    /**
     * Reports the click and fetches the VideoItem using the campaign's id, raw click URL, JSON
     * extras and payload, with Loading(true) before the request and Loading(false) after it. On
     * success the item is stored in campaign state before onSuccess runs, so the callback can read
     * it from the store. On failure the error is classed as NetworkDisconnected or
     * NetworkErrorOnConnected by the connectivity at that moment, and onSuccess is skipped.
     */
    @SuppressLint("CheckResult")
    fun fetchVideoItem(store: Store<BuzzVideoAppState>, onSuccess: (VideoItem) -> Unit) {
        val campaignState = store.state.buzzVideoState().campaignState
        store.dispatch(PlayerEvents.Loading(true))
        requestClickAndFetchVideoItemUsecase.requestClickAndFetchVideoItem(
            campaignState.id,
            campaignState.rawClickUrl,
            campaignState.getExtraByJsonString(),
            campaignState.payload
        )
            .subscribe({ videoItem ->
                store.dispatch(PlayerEvents.Loading(false))
                store.dispatch(CampaignAction.UpdateVideoItem(videoItem))
                onSuccess(videoItem)
            }, { error ->
                if (!isNetworkConnected()) {
                    store.dispatch(
                        ErrorEvents.Error(
                            VideoError.NetworkDisconnected(NetworkType.RequestClickAndFetchVideoItem)
                        )
                    )
                } else {
                    store.dispatch(
                        ErrorEvents.Error(
                            VideoError.NetworkErrorOnConnected(
                                NetworkType.RequestClickAndFetchVideoItem,
                                error
                            )
                        )
                    )
                }
                store.dispatch(PlayerEvents.Loading(false))
            })
    }

    override fun invoke(store: Store<BuzzVideoAppState>, action: Action, next: DispatchFunction) {
        // Returning without calling next drops the action entirely, so no later middleware or
        // reducer sees it while the user is logged out or clicks are blocked.
        if (!videoAuthManager.isLogin()) {
            return
        }

        if (!videoClickChecker.canClick()) {
            return
        }
        when (action) {
            is ScreenAction.ClickLandingBtn -> {
                // The pause and the browser landing are dispatched before the click action itself
                // is forwarded below.
                store.dispatch(VideoAction.Pause)
                store.dispatch(LandingAction.LandingToBrowser)
            }
            is LandingAction.LandingToBrowser -> {
                // Landing to browser.
                val vastClickThrough = store.state.buzzVideoState().campaignState.vastClickThrough
                landingBrowserUsecase.landing(vastClickThrough)
                    .subscribe({ }, {
                        BuzzLog.e(TAG, it)
                    })
            }
            is ScreenAction.ClickFullscreenBtn -> {
                if (store.state.buzzVideoState.landingState.isLandedToVideoOverlay) {
                    clickFullscreenBtnWhenLanded(store)
                } else {
                    clickFullscreenBtnWhenNotLanded(store)
                }
            }
            is LandingAction.LandingToVideoOverlay -> {
                // Notify the landing start.
                videoLandingCaller.onLandingStart()
            }
        }
        next.dispatch(action)
    }

    /**
     * Kept as a separate method so tests can replace the connectivity check.
     */
    @VisibleForTesting
    fun isNetworkConnected(): Boolean {
        return Utils.isNetworkConnected(context)
    }
}
