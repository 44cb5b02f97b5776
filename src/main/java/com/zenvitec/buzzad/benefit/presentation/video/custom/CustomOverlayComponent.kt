package com.zenvitec.buzzad.benefit.presentation.video.custom

import android.view.ViewGroup
import com.zenvitec.buzzvideo.CustomOverlayProvider
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store

/** Puts a host's [VideoPlayerOverlayView] over the player; it reads no state of the store. */
class CustomOverlayComponent(private val container: ViewGroup, private val overlayView: VideoPlayerOverlayView) : UiComponent {
    override fun getContainerId(): Int = container.id

    override fun registerStore() {
        if (overlayView.parent == null) container.addView(overlayView)
    }

    override fun releaseStore() {
        container.removeView(overlayView)
    }

    class BenefitCustomOverlayProvider(private val overlayView: VideoPlayerOverlayView) : CustomOverlayProvider<BuzzVideoAppState> {
        override fun provideComponent(container: ViewGroup, store: Store<BuzzVideoAppState>): UiComponent =
            CustomOverlayComponent(container, overlayView)

        override fun provideMiddleware(): Middleware<BuzzVideoAppState> = object : Middleware<BuzzVideoAppState> {
            override fun invoke(store: Store<BuzzVideoAppState>, action: Action, next: DispatchFunction) = next.dispatch(action)
        }
    }
}
