package com.zenvitec.buzzvideo.landing

import com.zenvitec.buzzvideo.di.BuzzVideoComponent

/** What VideoLandingActivity needs from the view that started it: the view's graph (store, player). */
class LandingData(val buzzVideoComponent: BuzzVideoComponent)
