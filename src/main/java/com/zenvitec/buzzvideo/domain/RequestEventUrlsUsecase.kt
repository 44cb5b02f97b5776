package com.zenvitec.buzzvideo.domain

import g.b.c_2

/**
 * Accepts any collection of clickBeacons; the implementation comes from the component factory.
 */
interface RequestEventUrlsUsecase {
    fun requestEventUrls(clickBeacons: Collection<String>): c_2
}
