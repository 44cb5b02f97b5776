package com.zenvitec.buzzvideo.domain

import com.zenvitec.buzzvideo.model.VideoItem
import g.b.k0

/**
 * Supplied through the component factory; the view and activity never construct it.
 */
interface RequestClickAndFetchVideoItemUsecase {
    fun requestClickAndFetchVideoItem(
        campaignId: Long,
        rawClickUrl: String,
        extraJsonString: String,
        payload: String,
    ): k0<VideoItem>
}
