/*
 * Holds the description text, which starts as an empty string.
 */
package com.zenvitec.buzzvideo.redux

data class DescriptionState(
    var descriptionText: String = ""
)
