package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem

/** Turns a loaded page of ads and articles into the feed's rows. */
interface Blender {
    fun blend(unitId: String, ads: List<Ad>, nativeArticles: List<NativeArticle>): List<FeedListItem>
}
