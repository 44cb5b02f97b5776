package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultAdsAdapter

/**
 * Settings of one feed unit. Articles and the HTML and image ad types are off unless a unit
 * turns them on.
 */
class FeedConfig private constructor(
    override val unitId: String,
    val isArticlesEnabled: Boolean,
    val isHtmlTypeEnabled: Boolean,
    val isImageTypeEnabled: Boolean,
    val articleCategories: List<ArticleCategory>?
) : UnitConfig {
    /** The feed opens landings with the SDK's launcher. */
    override val launcher: Launcher? get() = null

    override fun onInitialized(context: Context?) {}

    fun buildAdsAdapter(): AdsAdapter<AdsAdapter.NativeAdViewHolder> = DefaultAdsAdapter()

    class Builder(context: Context, private val unitId: String) {
        fun build() = FeedConfig(unitId, false, false, false, null)
    }
}
