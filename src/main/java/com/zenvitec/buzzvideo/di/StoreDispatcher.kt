/*
 * Feeds each player event into the store's dispatch; providesStore subscribes it on the main
 * thread, so dispatches from this path run there.
 */
package com.zenvitec.buzzvideo.di

import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.PlayerEvents
import com.zenvitec.buzzvideo.redux.Store
import io.reactivex.functions.Consumer

internal class StoreDispatcher(private val store: Store<BuzzVideoAppState>) : Consumer<PlayerEvents> {

    override fun accept(events: PlayerEvents) {
        store.dispatch(events)
    }

}
