/*
 * Mutable data holder for an icon URL, title, description, button text and a shown flag. The
 * strings default to empty and the flag to false.
 */
package com.zenvitec.buzzvideo.redux

data class CallToActionOnProgressState(
    var iconUrl: String = "",
    var title: String = "",
    var description: String = "",
    var callToActionText: String = "",
    var callToActionOnProgressShown: Boolean = false
)
