/*
 * A sealed set of BuzzVideoAction subtypes for the on-progress call-to-action: one supplies its
 * icon and text content, and one sets whether it is shown.
 */
package com.zenvitec.buzzvideo.redux

sealed class CallToActionOnProgressAction : BuzzVideoAction {
    data class SetCallToActionData(
        val iconUrl: String,
        val title: String,
        val description: String,
        val callToActionText: String,
    ) : CallToActionOnProgressAction()

    data class SetCallToActionOnProgressVisibility(
        val isShown: Boolean,
    ) : CallToActionOnProgressAction()
}
