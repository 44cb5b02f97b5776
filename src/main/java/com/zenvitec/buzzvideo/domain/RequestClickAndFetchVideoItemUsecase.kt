/*
 * Contract that records a click for a campaign and yields the resulting video item as a Single.
 */
package com.zenvitec.buzzvideo.domain

import com.zenvitec.buzzvideo.model.VideoItem
import io.reactivex.Single

interface RequestClickAndFetchVideoItemUsecase {
    fun requestClickAndFetchVideoItem(
        campaignId: Long,
        rawClickUrl: String,
        extraJsonString: String,
        payload: String,
    ): Single<VideoItem>
}
