/*
 * Store middleware that sends tracking requests as a side effect of two actions, then passes every
 * action on unchanged. A click-beacon tracking action sends the campaign's click beacons. A
 * landing-to-browser action sends the VAST click trackings plus the video item's final landing
 * beacon. Both requests are subscribed with handlers that ignore success and only log errors, so
 * the outcome never reaches the store.
 */
package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.buzzvideo.domain.RequestEventUrlsUsecase
import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.LandingAction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.TrackerAction
import com.zenvitec.lib.BuzzLog

import javax.inject.Inject

class TrackerMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor(
    private val requestEventUrlsUsecase: RequestEventUrlsUsecase,
) : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        when (action) {
            is TrackerAction.TrackClickBeacons -> {
                // Beacons are read from campaign state at dispatch time, so they must already be
                // in state when this action arrives.
                val clickBeacons = store.state.buzzVideoState().campaignState.clickBeacons
                BuzzLog.d(TAG, "TrackClickBeacons. clickBeacons : $clickBeacons")
                requestEventUrlsUsecase.requestEventUrls(clickBeacons)
                    .subscribe(ClickBeaconsSuccessAction, ClickBeaconsErrorLogger)
            }
            is LandingAction.LandingToBrowser -> {
                // VAST click trackings come first, and the final landing beacon is appended only
                // when a video item exists; with no item the list holds just the trackings.
                val landingUrls = mutableListOf<String>()
                landingUrls.addAll(store.state.buzzVideoState().campaignState.vastClickTrackings)
                store.state.buzzVideoState().campaignState.videoItem?.finalLandingBeacon?.let {
                    landingUrls.add(it)
                }
                BuzzLog.d(TAG, "LandingToBrowser. landingUrls : $landingUrls")
                requestEventUrlsUsecase.requestEventUrls(landingUrls)
                    .subscribe(LandingBeaconsSuccessAction, LandingBeaconsErrorLogger)
            }
        }
        // The action is forwarded right after the request starts, without waiting for its result,
        // so reducers see it whether or not it was tracked.
        next.dispatch(action)
    }

    companion object {
        /**
         * Shared log tag, also used by the click and landing beacon error loggers.
         */
        const val TAG = "TrackerMiddleware"
    }
}
