package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem

/** The feed's rows of a page: its ads in their order, then its articles. */
class DefaultBlender(private val settings: BenefitSettings) : Blender {
    override fun blend(unitId: String, ads: List<Ad>, nativeArticles: List<NativeArticle>): List<FeedListItem> =
        ads.map { FeedListItem.getFeedListItemFromAd(unitId, it) } + nativeArticles.map { FeedListItem.Article(it) }
}
