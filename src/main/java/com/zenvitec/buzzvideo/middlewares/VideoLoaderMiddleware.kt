/*
 * Store middleware that loads the campaign's video item when a fetch-and-play action arrives. If
 * campaign state has no item yet, it turns loading on and requests a click and fetch using the
 * campaign id, raw click URL, extras as a JSON string and payload. The result goes to
 * VideoItemFetchedConsumer or to an inline error handler. If an item already exists, it only
 * dispatches play when the video is visible. Other actions pass straight through.
 */
package com.zenvitec.buzzvideo.middlewares

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzvideo.auth.VideoAuthManager
import com.zenvitec.buzzvideo.domain.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzvideo.model.NetworkType
import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.ErrorEvents
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.buzzvideo.util.Utils

import io.reactivex.functions.Consumer

import javax.inject.Inject

class VideoLoaderMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor(
    private val context: Context,
    private val requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
    private val videoAuthManager: VideoAuthManager
) : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        // When the user is not logged in the action is dropped: it is neither handled nor
        // forwarded to next, so later middleware and reducers do not see it.
        if (!videoAuthManager.isLogin()) {
            return
        }

        when (action) {
            is VideoAction.FetchVideoItemAndPlay -> {
                val campaignState = store.state.buzzVideoState().campaignState
                // A null item means nothing has been fetched yet; an existing item is reused
                // rather than requested again.
                if (campaignState.videoItem == null) {
                    // Loading is set before the request, and both the success and the error path
                    // dispatch loading off.
                    store.dispatch(PlayerEvents.Loading(true))
                    requestClickAndFetchVideoItemUsecase
                        .requestClickAndFetchVideoItem(
                            campaignState.id,
                            campaignState.rawClickUrl,
                            campaignState.getExtraByJsonString(),
                            campaignState.payload
                        ).subscribe(
                            VideoItemFetchedConsumer(store),
                            object : Consumer<Throwable> {
                                override fun accept(e: Throwable) {
                                    // Connectivity is checked when the failure arrives, to tell a
                                    // failed request on a live connection from a lost connection;
                                    // both errors are tagged with the click-and-fetch network
                                    // type.
                                    if (isNetworkConnected()) {
                                        val videoError = VideoError.NetworkErrorOnConnected(
                                            NetworkType.RequestClickAndFetchVideoItem,
                                            e
                                        )
                                        store.dispatch(ErrorEvents.Error(videoError))
                                    } else {
                                        store.dispatch(
                                            ErrorEvents.Error(
                                                VideoError.NetworkDisconnected(
                                                    NetworkType.RequestClickAndFetchVideoItem
                                                )
                                            )
                                        )
                                    }

                                    // Loading is cleared after the error event, in either branch.
                                    store.dispatch(PlayerEvents.Loading(false))
                                }
                            }
                        )
                } else if (store.state.buzzVideoState().visible) {
                    store.dispatch(VideoAction.Play)
                }
            }
        }
        // The original action is forwarded as soon as the request starts, before any result
        // arrives.
        next.dispatch(action)
    }

    /**
     * Kept as an open member so tests can replace the connectivity check.
     */
    @VisibleForTesting
    fun isNetworkConnected(): Boolean {
        return Utils.isNetworkConnected(context)
    }
}
