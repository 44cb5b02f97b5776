/*
 * Holds whether landing went to the video overlay, plus landing text; they start as false and
 * empty.
 */
package com.zenvitec.buzzvideo.redux

data class LandingState(
    var isLandedToVideoOverlay: Boolean = false,
    var landingText: String = ""
)
