/*
 * Sends each tracking URL through the VideoEventDispatcher and completes once all of them have
 * been handed off.
 */
package com.zenvitec.buzzad.benefit.presentation.video.usecase

import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzvideo.domain.RequestEventUrlsUsecase

import io.reactivex.Completable

internal class RequestClickBeaconUsecase(
    val videoEventDispatcher: VideoEventDispatcher
) : RequestEventUrlsUsecase {
    override fun requestEventUrls(eventUrls: Collection<String>): Completable {
        // Completes as soon as every requestEventUrl call has returned; an empty collection
        // completes immediately.
        return Completable.create {
            for (eventUrl in eventUrls) {
                videoEventDispatcher.requestEventUrl(eventUrl)
            }
            it.onComplete()
        }
    }
}
