/*
 * Action that carries a complete BuzzVideoState value.
 */
package com.zenvitec.buzzvideo.redux

sealed class StateAction : BuzzVideoAction {
    data class UpdateBuzzVideoState(val state: BuzzVideoState) : StateAction()
}
