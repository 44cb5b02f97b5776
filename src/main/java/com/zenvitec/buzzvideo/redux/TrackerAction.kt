package com.zenvitec.buzzvideo.redux

/** Tracking requests handled by TrackerMiddleware. */
sealed class TrackerAction : BuzzVideoAction {
    object TrackClickBeacons : TrackerAction()
}
