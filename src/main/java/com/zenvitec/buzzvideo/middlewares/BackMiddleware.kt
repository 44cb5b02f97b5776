package com.zenvitec.buzzvideo.middlewares

import android.app.Activity
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.FullscreenAction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import javax.inject.Inject

/**
 * Back on the landing screen: an expanded video collapses first; otherwise the landing activity
 * (the click's context) closes.
 */
class BackMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor() : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        if (action is ScreenAction.ClickBackBtn) {
            val buzzVideoState = store.state.buzzVideoState()
            if (buzzVideoState.landingState.isLandedToVideoOverlay && buzzVideoState.fullscreenState.isExpanded) {
                store.dispatch(FullscreenAction.Collapse)
            } else {
                (action.context as? Activity)?.finish()
            }
        }
        next.dispatch(action)
    }
}
