/*
 * Landing actions that route to the browser or the video overlay, and report when the overlay is
 * created or destroyed.
 */
package com.zenvitec.buzzvideo.redux

sealed class LandingAction : BuzzVideoAction {
    object LandingToBrowser : LandingAction()
    object LandingToVideoOverlay : LandingAction()
    object VideoOverlayCreated : LandingAction()
    object VideoOverlayDestroyed : LandingAction()
}
