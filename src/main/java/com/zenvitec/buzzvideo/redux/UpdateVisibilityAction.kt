/*
 * Action carrying one visibility flag, defined outside any sealed action group.
 */
package com.zenvitec.buzzvideo.redux

data class UpdateVisibilityAction(val visible: Boolean) : BuzzVideoAction
