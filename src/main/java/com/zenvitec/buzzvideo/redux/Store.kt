/*
 * Holds one state value and passes each dispatched action through a chain of middleware wrappers
 * that ends in the reducer. The chain is built once in init, and when the reducer returns a state
 * not equal to the current one, that state is stored and sent to every subscriber.
 */
package com.zenvitec.buzzvideo.redux

import java.util.concurrent.CopyOnWriteArrayList

class Store<State>(
    reducer: Reducer<State>,
    middlewareList: List<Middleware<State>>,
    initState: State
) {
    private val dispatchFunctions: MutableList<DispatchFunction> = mutableListOf()

    var state: State = initState
        private set

    /**
     * Copy-on-write iteration lets a subscriber subscribe or unsubscribe while being notified
     * without failing.
     */
    private val subscribers: MutableList<StoreSubscriber<State>> = CopyOnWriteArrayList()


    init {
        dispatchFunctions.add(
            object : DispatchFunction {
                // Only the reducer step is serialized; middleware runs outside this lock, but
                // subscriber notification runs inside it.
                @Synchronized
                override fun dispatch(action: Action) {
                    val newState = reducer.invoke(action, state)
                    // Compared with equals, so an equal result notifies nobody.
                    if (state != newState) updateState(newState)
                }
            }
        )
        // Middlewares are chained in front of the reducer, the first one in the list runs first
        middlewareList.asReversed().forEach { middleware ->
            val next = dispatchFunctions.first()
            // For the list [a, b], b first wraps the reducer, then a wraps b, giving [a, b,
            // reducer].
            dispatchFunctions.add(
                0,
                object : DispatchFunction {
                    override fun dispatch(action: Action) {
                        middleware.invoke(this@Store, action, next)
                    }
                }
            )
        }
    }

    private fun updateState(value: State) {
        state = value
        subscribers.forEach {
            it.newState(state)
        }
    }

    fun dispatch(action: Action) {
        dispatchFunctions.first().dispatch(action)
    }

    fun subscribe(subscriber: StoreSubscriber<State>) {
        subscribers.add(subscriber)
        // A new subscriber receives the current state at once.
        subscriber.newState(state)
    }

    fun unsubscribe(subscriber: StoreSubscriber<State>) {
        subscribers.remove(subscriber)
    }
}
