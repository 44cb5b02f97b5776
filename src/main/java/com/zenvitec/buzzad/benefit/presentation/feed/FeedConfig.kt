package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.DefaultCpsAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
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
 * next page when the list reaches its end. The feed keeps the config in its saved state. Every
 * setting is given through the Builder (PopConfig copies a feed unit's settings into the Pop's
 * feed that way); the adapter, header, toolbar and error view classes are made when asked for.
 */
class FeedConfig private constructor(builder: Builder) : UnitConfig, Serializable {
    override val unitId: String = builder.unitId
    val isArticlesEnabled: Boolean = builder.articlesEnabled
    val isHtmlTypeEnabled: Boolean get() = false
    val isImageTypeEnabled: Boolean = builder.imageTypeEnabled
    val articleCategories: List<ArticleCategory>? = builder.articleCategories
    val isTabUiEnabled: Boolean = builder.tabUiEnabled

    /**
     * The feed opens action ads (sign-up, install, engagement) in its bottom sheet, with the banner
     * of bottomSheetUnitId under the page, and the others with the SDK's launcher.
     */
    override val launcher: Launcher? get() = FeedBottomSheetAdLauncher(BuzzAdBenefitBase.getInstance().launcher, bottomSheetUnitId)

    val isFilterUiEnabled: Boolean = builder.filterUiEnabled
    val isAutoLoadingEnabled: Boolean = builder.autoLoadingEnabled
    val isProfileBannerEnabled: Boolean = builder.profileBannerEnabled
    val isCloseToastEnabled: Boolean = builder.closeToastEnabled
    val bannerUnitId: String? = builder.bannerUnitId
    val bottomSheetUnitId: String? = builder.bottomSheetUnitId
    val exitInterstitialUnitId: String? = builder.exitInterstitialUnitId
    val tabSelectedColor: Int? = builder.tabSelectedColor
    val tabDefaultColor: Int = builder.tabDefaultColor
    val tabBackgroundResId: Int = builder.tabBackgroundResId
    val tabTextArray: Array<String>? = builder.tabTextArray
    val separatorHeight: Int = builder.separatorHeight
    val separatorColor: Int? = builder.separatorColor
    val separatorColorResId: Int = builder.separatorColorResId
    val separatorHorizontalMargin: Int = builder.separatorHorizontalMargin
    val filterTextSelectedColor: Int? = builder.filterTextSelectedColor
    val filterTextDefaultColor: Int? = builder.filterTextDefaultColor
    val filterBackgroundSelectedColor: Int? = builder.filterBackgroundSelectedColor
    val filterBackgroundDefaultColor: Int? = builder.filterBackgroundDefaultColor
    private val adsAdapterClass = builder.adsAdapterClass
    private val cpsAdsAdapterClass = builder.cpsAdsAdapterClass
    private val articlesAdapterClass = builder.articlesAdapterClass
    private val feedHeaderViewAdapterClass = builder.feedHeaderViewAdapterClass
    private val feedToolbarHolderClass = builder.feedToolbarHolderClass
    private val feedErrorViewHolderClass = builder.feedErrorViewHolderClass

    override fun onInitialized(context: Context?) {}

    /** The adapter classes are AdsAdapter subclasses (Java hands them in as raw classes). */
    @Suppress("UNCHECKED_CAST")
    fun buildAdsAdapter(): AdsAdapter<AdsAdapter.NativeAdViewHolder> = adsAdapterClass.newInstance() as AdsAdapter<AdsAdapter.NativeAdViewHolder>

    @Suppress("UNCHECKED_CAST")
    fun buildCpsAdsAdapter(): AdsAdapter<AdsAdapter.NativeAdViewHolder> = cpsAdsAdapterClass.newInstance() as AdsAdapter<AdsAdapter.NativeAdViewHolder>

    fun buildArticlesAdapter(): ArticlesAdapter = articlesAdapterClass.newInstance()

    fun buildHeaderViewAdapter(): FeedHeaderViewAdapter? = feedHeaderViewAdapterClass?.newInstance()

    fun buildFeedToolbarHolder(): FeedToolbarHolder? = feedToolbarHolderClass.newInstance()

    fun buildFeedErrorViewHolder(): FeedErrorViewHolder? = feedErrorViewHolderClass?.newInstance()

    fun buildFeedFeedbackHandler(): FeedFeedbackHandler = DefaultFeedFeedbackHandler()

    fun buildOptInAndShowPopButtonHandler(): OptInAndShowPopButtonHandler = DefaultOptInAndShowPopButtonHandler()

    class Builder(context: Context, internal val unitId: String) {
        internal var tabUiEnabled = false
        internal var articlesEnabled = false
        internal var imageTypeEnabled = false
        internal var articleCategories: List<ArticleCategory>? = null
        internal var filterUiEnabled = false
        internal var autoLoadingEnabled = true
        internal var profileBannerEnabled = false
        internal var closeToastEnabled = false
        internal var bannerUnitId: String? = null
        internal var bottomSheetUnitId: String? = null
        internal var exitInterstitialUnitId: String? = null
        internal var tabSelectedColor: Int? = null
        internal var tabDefaultColor: Int = R.color.bz_feed_tab_color
        internal var tabBackgroundResId: Int = android.R.color.white
        internal var tabTextArray: Array<String>? = null
        internal var separatorHeight = 0
        internal var separatorColor: Int? = null
        internal var separatorColorResId = R.color.bz_feed_separator
        internal var separatorHorizontalMargin = 0
        internal var filterTextSelectedColor: Int? = null
        internal var filterTextDefaultColor: Int? = null
        internal var filterBackgroundSelectedColor: Int? = null
        internal var filterBackgroundDefaultColor: Int? = null
        internal var adsAdapterClass: Class<*> = DefaultAdsAdapter::class.java
        internal var cpsAdsAdapterClass: Class<*> = DefaultCpsAdsAdapter::class.java
        internal var articlesAdapterClass: Class<out ArticlesAdapter> = ArticlesAdapter::class.java
        internal var feedHeaderViewAdapterClass: Class<out FeedHeaderViewAdapter>? = null
        internal var feedToolbarHolderClass: Class<out FeedToolbarHolder> = DefaultFeedToolbarHolder::class.java
        internal var feedErrorViewHolderClass: Class<out FeedErrorViewHolder>? = null

        /** Shows the tab strip with the shopping (CPS) tab beside the ad tab. */
        fun tabUiEnabled(enabled: Boolean) = apply { tabUiEnabled = enabled }
        fun articlesEnabled(enabled: Boolean) = apply { articlesEnabled = enabled }
        fun imageTypeEnabled(enabled: Boolean) = apply { imageTypeEnabled = enabled }
        fun articleCategories(categories: List<ArticleCategory>?) = apply { articleCategories = categories }
        fun filterUiEnabled(enabled: Boolean) = apply { filterUiEnabled = enabled }
        fun autoLoadingEnabled(enabled: Boolean) = apply { autoLoadingEnabled = enabled }
        fun profileBannerEnabled(enabled: Boolean) = apply { profileBannerEnabled = enabled }
        fun closeToastEnabled(enabled: Boolean) = apply { closeToastEnabled = enabled }
        fun bannerUnitId(unitId: String?) = apply { bannerUnitId = unitId }
        fun bottomSheetUnitId(unitId: String?) = apply { bottomSheetUnitId = unitId }
        fun exitInterstitialUnitId(unitId: String?) = apply { exitInterstitialUnitId = unitId }
        fun tabSelectedColor(color: Int?) = apply { tabSelectedColor = color }
        fun tabDefaultColor(color: Int) = apply { tabDefaultColor = color }
        fun tabBackgroundResId(resId: Int) = apply { tabBackgroundResId = resId }
        fun tabTextArray(texts: Array<String>?) = apply { tabTextArray = texts }
        fun separatorHeight(height: Int) = apply { separatorHeight = height }
        fun separatorColor(color: Int?) = apply { separatorColor = color }
        fun separatorColorResId(resId: Int) = apply { separatorColorResId = resId }
        fun separatorHorizontalMargin(margin: Int) = apply { separatorHorizontalMargin = margin }
        fun filterTextSelectedColor(color: Int?) = apply { filterTextSelectedColor = color }
        fun filterTextDefaultColor(color: Int?) = apply { filterTextDefaultColor = color }
        fun filterBackgroundSelectedColor(color: Int?) = apply { filterBackgroundSelectedColor = color }
        fun filterBackgroundDefaultColor(color: Int?) = apply { filterBackgroundDefaultColor = color }
        fun adsAdapterClass(adapterClass: Class<*>) = apply { adsAdapterClass = adapterClass }
        fun cpsAdsAdapterClass(adapterClass: Class<*>) = apply { cpsAdsAdapterClass = adapterClass }
        fun articlesAdapterClass(adapterClass: Class<out ArticlesAdapter>) = apply { articlesAdapterClass = adapterClass }
        fun feedHeaderViewAdapterClass(adapterClass: Class<out FeedHeaderViewAdapter>?) = apply { feedHeaderViewAdapterClass = adapterClass }
        fun feedToolbarHolderClass(holderClass: Class<out FeedToolbarHolder>) = apply { feedToolbarHolderClass = holderClass }
        fun feedErrorViewHolderClass(holderClass: Class<out FeedErrorViewHolder>?) = apply { feedErrorViewHolderClass = holderClass }

        fun build() = FeedConfig(this)
    }
}
