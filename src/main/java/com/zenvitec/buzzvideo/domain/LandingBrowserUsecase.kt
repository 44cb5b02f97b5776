package com.zenvitec.buzzvideo.domain

import g.b.c_2

/**
 * The implementation is passed into the component factory and bound as given.
 */
interface LandingBrowserUsecase {
    fun landing(landingUrl: String): c_2
}
