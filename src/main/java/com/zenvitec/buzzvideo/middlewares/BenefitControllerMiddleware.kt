package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.ControllerAction
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import javax.inject.Inject

/**
 * The controller of the benefit video: the play button fetches the video item (the click) and
 * plays, the pause button pauses, a tap on the video shows or hides the controller.
 */
class BenefitControllerMiddleware @Inject constructor() : Middleware<BuzzVideoAppState> {

    override fun invoke(store: Store<BuzzVideoAppState>, action: Action, next: DispatchFunction) {
        when (action) {
            is ScreenAction.ClickPlayBtn -> store.dispatch(VideoAction.FetchVideoItemAndPlay)
            is ScreenAction.ClickPauseBtn -> store.dispatch(VideoAction.Pause)
            is ScreenAction.ClickSurface -> store.dispatch(
                ControllerAction.SetControllerVisibility(!store.state.buzzVideoState.controllerState.controllerShown),
            )
        }
        next.dispatch(action)
    }
}
