/*
 * Connects video actions to the VideoPlayer: each player action triggers the matching player call
 * and is then forwarded unchanged with next. Before anything runs, invoke drops the action when
 * the user is not logged in or VideoClickChecker disallows a click, so neither the player nor
 * later middleware sees it. Only two actions produce new dispatches: a replay click becomes
 * VideoAction.Replay, and AutoPlay becomes FetchVideoItemAndPlay when AutoPlayChecker allows it.
 */
package com.zenvitec.buzzvideo.middlewares

import android.content.Context

import com.zenvitec.buzzvideo.VideoClickChecker
import com.zenvitec.buzzvideo.auth.VideoAuthManager
import com.zenvitec.buzzvideo.player.VideoPlayer
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.AutoPlayType
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.buzzvideo.util.AutoPlayChecker

import javax.inject.Inject

class PlayerMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor(
    private val context: Context,
    private val player: VideoPlayer,
    private val videoClickChecker: VideoClickChecker,
    private val videoAuthManager: VideoAuthManager,
    private val autoPlayChecker: AutoPlayChecker
) : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        if (!videoAuthManager.isLogin()) {
            // block all other player actions when login data is invalid.
            return
        }

        videoClickChecker.let {
            if (!it.canClick()) {
                return
            }
        }

        when (action) {
            is ScreenAction.ClickReplayBtn -> {
                // Replay() is built with its default arguments and is handled by the Replay branch
                // below when it passes through this middleware.
                store.dispatch(VideoAction.Replay())
            }
            is VideoAction.AutoPlay -> {
                // All inputs for the auto-play decision are read from the store state at the
                // moment AutoPlay arrives: the config flags, whether the campaign is already
                // participated, whether the video has finished, and screen visibility. When the
                // check fails nothing new is dispatched and AutoPlay is just forwarded.
                val autoPlayType: AutoPlayType = store.state.buzzVideoState().configState.autoPlayType
                val autoPlayEnabled = store.state.buzzVideoState().configState.autoPlayEnabled
                val isParticipated = store.state.buzzVideoState().campaignState.isParticipated
                val isFinished = store.state.buzzVideoState().videoState.isFinished
                val isVisible = store.state.buzzVideoState().visible
                if (autoPlayChecker.isAutoPlayAvailable(
                        context,
                        autoPlayEnabled,
                        autoPlayType,
                        isParticipated,
                        isFinished,
                        isVisible
                    )
                ) {
                    store.dispatch(VideoAction.FetchVideoItemAndPlay)
                }
            }
            is VideoAction.Play -> {
                player.play()
            }
            is VideoAction.Pause -> {
                player.pause()
            }
            is VideoAction.Stop -> {
                player.stop()
            }
            is VideoAction.Finish -> {
                player.finish()
            }
            is VideoAction.Replay -> {
                // callbackNeeded is taken from the action, so the Replay() dispatched for a replay
                // click uses that action's default value.
                player.replay(action.callbackNeeded)
            }
            is VideoAction.Init -> {
                player.init()
            }
            is VideoAction.SetVideoView -> {
                player.setVideoView(action.textureView)
            }
            is VideoAction.Release -> {
                player.release()
            }
            is VideoAction.LoadFromTag -> {
                player.loadVideoFromTag(action.vastTag)
            }
            is VideoAction.LoadFromUrl -> {
                player.loadVideoFromUrl(action.url)
            }
            is VideoAction.SetVolume -> {
                player.setVolume(action.volume)
            }
        }

        next.dispatch(action)
    }
}
