/*
 * A reducer takes an action and the current state and returns the resulting state.
 */
package com.zenvitec.buzzvideo.redux

interface Reducer<State> {
    operator fun invoke(action: Action, state: State): State
}
