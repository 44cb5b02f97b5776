/*
 * Close button overlay that inflates the close layout into the container and dispatches a
 * close-click action on tap. It subscribes to and unsubscribes from the store like the other
 * components. State changes have no effect on it, so it keeps the visibility the layout gives it.
 */
package com.zenvitec.buzzvideo.components.close

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber

class CloseComponent<T : BuzzVideoAppStateContainer>(
    container: ViewGroup,
    private val store: Store<T>
) : UiComponent, StoreSubscriber<T> {

    private val view: View = LayoutInflater.from(container.context).inflate(R.layout.close, container, false)

    init {
        view.setOnClickListener {
            store.dispatch(ScreenAction.ClickCloseBtn)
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
        // do nothing now
    }

}
