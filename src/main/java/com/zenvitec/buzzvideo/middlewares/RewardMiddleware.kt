/*
 * Decides when a reward postback is sent, and sends it. Progress events are compared with the
 * campaign's minimum watch time. While time remains, the remaining amount is dispatched. Once the
 * minimum is reached, a one-time flag action is dispatched and requestReward runs. A reward alert
 * click goes through RequestRewardPostback into the same requestReward, which the
 * isRewardRequesting field limits to one request in flight. Unlike the player and landing
 * middlewares, every action is forwarded with next, with no login or click check.
 */
package com.zenvitec.buzzvideo.middlewares

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzvideo.VideoRewardEventListener
import com.zenvitec.buzzvideo.domain.RequestRewardPostbackUsecase
import com.zenvitec.buzzvideo.model.NetworkType
import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.CampaignAction
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.ErrorEvents
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.RewardEvents
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.util.Utils
import com.zenvitec.lib.BuzzLog

import javax.inject.Inject

class RewardMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor(
    private val context: Context,
    private val requestRewardPostbackUsecase: RequestRewardPostbackUsecase,
    private val videoRewardEventListener: VideoRewardEventListener
) : Middleware<T> {

    companion object {
        const val TAG = "RewardMiddleware"
    }

    /**
     * Set before the postback starts and cleared in both its success and error callbacks; while it
     * is true, further requestReward calls do nothing.
     */
    var isRewardRequesting = false

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        when (action) {
            is PlayerEvents.ProgressChanged -> {
                val buzzAppState = store.state.buzzVideoState()
                // Once the campaign is marked participated, which a successful postback does,
                // progress events no longer drive rewards.
                if (!buzzAppState.campaignState.isParticipated) {
                    val videoTotalDuration = action.totalDuration
                    val totalPlayingTimeNeeded =
                        buzzAppState.campaignState.getMinimumTime(videoTotalDuration)
                    // Example: if getMinimumTime returns 30000 and currentPosition is 12000, then
                    // 18000 is left and RewardProgressLeftTimeChanged(18000) is dispatched. At
                    // position 30000 or later the value is zero or negative and the reward branch
                    // is taken.
                    val leftMinimumTime = totalPlayingTimeNeeded - action.currentPosition
                    val requestedRewardOnProgress =
                        store.state.buzzVideoState().rewardState.requestedRewardOnProgress
                    if (leftMinimumTime > 0L) {
                        store.dispatch(
                            RewardEvents.RewardProgressLeftTimeChanged(
                                leftMinimumTime
                            )
                        )
                    } else if (!requestedRewardOnProgress) {
                        // Dispatched before the request so that requestedRewardOnProgress stops
                        // later progress events past the minimum from requesting again.
                        store.dispatch(RewardEvents.RequestedRewardOnProgress)
                        requestReward(store)
                    }
                }
            }
            is RewardEvents.RequestRewardPostback -> {
                requestReward(store)
            }
            is ScreenAction.ClickRewardAlertBtn -> {
                store.dispatch(RewardEvents.RequestRewardPostback)
            }
        }
        next.dispatch(action)
    }

    @VisibleForTesting
    fun isNetworkConnected(): Boolean {
        return Utils.isNetworkConnected(context)
    }

    @SuppressLint("CheckResult")
    fun requestReward(store: Store<T>) {
        if (!isRewardRequesting) {
            isRewardRequesting = true
            val videoItem = store.state.buzzVideoState().campaignState.videoItem
            videoRewardEventListener.onRequested()
            BuzzLog.d(
                TAG,
                "RequestRewardPostback. postbackUrl : " + videoItem?.postbackUrl
            )
            requestRewardPostbackUsecase.requestRewardPostback(
                videoItem?.postbackUrl ?: "",
                videoItem?.sessionId ?: ""
            )
                .subscribe({
                    // Marking the campaign participated ends the progress-based branch in invoke,
                    // and the postback error status is cleared because this request succeeded.
                    store.dispatch(CampaignAction.SetIsParticipated(true))
                    store.dispatch(ErrorEvents.ClearRewardPostbackErrorStatus)
                    videoRewardEventListener.onSuccess()
                    isRewardRequesting = false
                }, {
                    if (isNetworkConnected()) {
                        store.dispatch(
                            ErrorEvents.Error(
                                VideoError.NetworkErrorOnConnected(NetworkType.RequestRewardPostback, it),
                                false
                            )
                        )
                    } else {
                        store.dispatch(
                            ErrorEvents.Error(
                                VideoError.NetworkDisconnected(NetworkType.RequestRewardPostback),
                                false
                            )
                        )
                    }
                    videoRewardEventListener.onFailure(it)
                    isRewardRequesting = false
                })
        }
    }
}
