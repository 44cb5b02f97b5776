package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.buzzvideo.model.PlayerError
import com.zenvitec.buzzvideo.model.VideoError
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.ErrorEvents
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

/**
 * Turns player failures into video errors, and stops the video on an error that asks for it.
 */
class ErrorHandlerMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor() : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        next.dispatch(action)
        when (action) {
            is PlayerEvents.Error -> {
                BuzzLog.e(TAG, action.cause)
                val videoError = if (action.playerError == PlayerError.OUT_OF_MEMORY) VideoError.OutOfMemory else VideoError.PlayerError
                store.dispatch(ErrorEvents.Error(videoError))
            }
            is ErrorEvents.Error -> if (action.shouldStopImmediately) {
                store.dispatch(VideoAction.Stop)
            }
        }
    }

    companion object {
        const val TAG = "ErrorHandlerMiddleware"
    }
}
