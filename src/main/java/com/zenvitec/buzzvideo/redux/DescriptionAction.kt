/*
 * Action that replaces the stored description text with the given string.
 */
package com.zenvitec.buzzvideo.redux

sealed class DescriptionAction : BuzzVideoAction {
    data class SetDescriptionText(val text: String) : DescriptionAction()
}
