package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.fab.DefaultOptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.feedback.DefaultFeedFeedbackHandler
import com.zenvitec.buzzad.benefit.presentation.feed.feedback.FeedFeedbackHandler
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import java.io.Serializable

/**
 * Settings of one feed unit. Articles and the HTML and image ad types are off unless a unit
 * turns them on. The screen (FeedFragment) shows the ad tab only, without the tab strip, filter
 * row, header, profile banner or ad network banner, unless the unit turns them on; it loads the
 * next page when the list reaches its end. The feed keeps the config in its saved state.
 */
class FeedConfig private constructor(
    override val unitId: String,
    val isArticlesEnabled: Boolean,
    val isHtmlTypeEnabled: Boolean,
    val isImageTypeEnabled: Boolean,
    val articleCategories: List<ArticleCategory>?,
    val isTabUiEnabled: Boolean,
) : UnitConfig, Serializable {
    /** The feed opens landings with the SDK's launcher. */
    override val launcher: Launcher? get() = null

    val isFilterUiEnabled: Boolean get() = false
    val isAutoLoadingEnabled: Boolean get() = true
    val isProfileBannerEnabled: Boolean get() = false
    val bannerUnitId: String? get() = null
    val tabSelectedColor: Int? get() = null
    val tabDefaultColor: Int get() = R.color.bz_feed_tab_color
    val tabBackgroundResId: Int get() = android.R.color.white
    val tabTextArray: Array<String>? get() = null

    override fun onInitialized(context: Context?) {}

    fun buildAdsAdapter(): AdsAdapter<AdsAdapter.NativeAdViewHolder> = DefaultAdsAdapter()

    fun buildHeaderViewAdapter(): FeedHeaderViewAdapter? = null

    fun buildFeedToolbarHolder(): FeedToolbarHolder? = DefaultFeedToolbarHolder()

    fun buildFeedFeedbackHandler(): FeedFeedbackHandler = DefaultFeedFeedbackHandler()

    fun buildOptInAndShowPopButtonHandler(): OptInAndShowPopButtonHandler = DefaultOptInAndShowPopButtonHandler()

    class Builder(context: Context, private val unitId: String) {
        private var tabUiEnabled = false

        /** Shows the tab strip with the shopping (CPS) tab beside the ad tab. */
        fun tabUiEnabled(enabled: Boolean) = apply { tabUiEnabled = enabled }

        fun build() = FeedConfig(unitId, false, false, false, null, tabUiEnabled)
    }
}
