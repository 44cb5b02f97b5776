package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.CallingStateAction
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.buzzvideo.util.CallingStateChecker
import javax.inject.Inject

/**
 * Watches the call state while the video view is attached; a call pauses the video.
 */
class CallingStateMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor(
    private val callingStateChecker: CallingStateChecker,
) : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        when (action) {
            is CallingStateAction.StartCallingStateChecker -> callingStateChecker.start(object : CallingStateChecker.OnCallingStateChangedListener {
                override fun onStateCalling() {
                    store.dispatch(VideoAction.Pause)
                }

                override fun onStateIdle() {
                }
            })
            is CallingStateAction.StopCallingStateChecker -> callingStateChecker.stop()
        }
        next.dispatch(action)
    }
}
