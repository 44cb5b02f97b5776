/*
 * Lets a host add its own overlay: a UI component built inside the given container against the
 * store, plus a middleware typed to the same state container.
 */
package com.zenvitec.buzzvideo

import android.view.ViewGroup
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store

interface CustomOverlayProvider<T : BuzzVideoAppStateContainer> {
    fun provideComponent(container: ViewGroup, store: Store<T>): UiComponent
    fun provideMiddleware(): Middleware<T>
}
