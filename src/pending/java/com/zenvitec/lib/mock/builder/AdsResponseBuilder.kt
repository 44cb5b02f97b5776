/*
 * Builds an AdsResponse from ads blocks, each appending the entities of a fresh Ads collection,
 * plus a paging key that stays null unless set.
 */
package com.zenvitec.lib.mock.builder

import com.zenvitec.lib.apiclient.feature.ad.AdEntity
import com.zenvitec.lib.apiclient.feature.ad.AdsResponse

class AdsResponseBuilder {
    private val adEntities: MutableList<AdEntity> = mutableListOf()

    var pagingKey: String? = null

    fun ads(block: Ads.() -> Unit) {
        adEntities.addAll(Ads().apply(block))
    }

    fun build(): AdsResponse {
        return AdsResponse(
            adEntities = adEntities,
            pagingKey = pagingKey
        )
    }
}
