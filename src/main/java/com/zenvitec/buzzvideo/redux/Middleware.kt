/*
 * A middleware receives the store, an action and the next dispatch step.
 */
package com.zenvitec.buzzvideo.redux

interface Middleware<State> {
    operator fun invoke(
        store: Store<State>,
        action: Action,
        next: DispatchFunction
    )
}
