package com.zenvitec.buzzvideo.landing

import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer

/** The view that hands its video to VideoLandingActivity and takes it back when the landing ends. */
interface VideoLandingCaller<T : BuzzVideoAppStateContainer> {
    fun onLandingRequested()
    fun onLandingStart()
    fun onLandingFinish()
}
