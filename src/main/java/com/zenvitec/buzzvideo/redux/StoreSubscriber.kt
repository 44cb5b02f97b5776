package com.zenvitec.buzzvideo.redux

/** Hears each new state of the Store it subscribed to. */
interface StoreSubscriber<State> {
    fun newState(state: State)
}
