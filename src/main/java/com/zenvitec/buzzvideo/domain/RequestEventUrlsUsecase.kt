/*
 * Contract for sending a collection of beacon URLs, completing when done.
 */
package com.zenvitec.buzzvideo.domain

import io.reactivex.Completable

interface RequestEventUrlsUsecase {
    fun requestEventUrls(clickBeacons: Collection<String>): Completable
}
