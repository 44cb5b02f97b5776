/*
 * Builds feed items from ads only: each ad becomes one FeedListItem in the same order, and the
 * native articles are ignored.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem

class CpsBlender : Blender {
    override fun blend(
        unitId: String,
        ads: List<Ad>,
        nativeArticles: List<NativeArticle>
    ): List<FeedListItem> {
        return ads.map {
            FeedListItem.getFeedListItemFromAd(unitId, it)
        }.toList()
    }
}
