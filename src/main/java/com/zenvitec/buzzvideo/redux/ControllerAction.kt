/*
 * The only action here sets whether the controller is shown.
 */
package com.zenvitec.buzzvideo.redux

internal sealed class ControllerAction : BuzzVideoAction {
    data class SetControllerVisibility(val shown: Boolean) : ControllerAction()
}
