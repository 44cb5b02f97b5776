/*
 * Back button overlay. It inflates the back layout, attaches it to the container during
 * construction, and on tap dispatches a back-click action that carries the container's context.
 * Its visibility tracks state only after registerStore subscribes it: the button is shown while
 * the video overlay is landed, and otherwise gone so it takes no layout space.
 */
package com.zenvitec.buzzvideo.components.back

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber

class BackButtonComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {

    /**
     * Inflated with attachToRoot false, so the container's layout params apply, and it is added
     * explicitly in init.
     */
    private val view: View = LayoutInflater.from(container.context).inflate(R.layout.back, container, false)

    init {
        view.setOnClickListener {
            store.dispatch(ScreenAction.ClickBackBtn(container.context))
        }
        container.addView(view)
    }

    override fun getContainerId(): Int = view.id

    override fun registerStore() {
        store.subscribe(this)
    }

    override fun releaseStore() {
        store.unsubscribe(this)
    }

    override fun newState(state: T) {
        if (state.buzzVideoState().landingState.isLandedToVideoOverlay) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
