/*
 * Models every row a feed list can show as one sealed set of types, and each row reports an
 * integer view type taken from a ViewType ordinal. Ad-backed rows expose their ad through
 * AdHolder, and NativeAdHolder derives that ad from a wrapped NativeAd, so callers can compare any
 * ad row by ad id. getFeedListItemFromAd picks a row type first from the ad's creative class and
 * then from its revenue type. isUiViewType picks out the interface-only rows by their view type.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeWeb
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

sealed class FeedListItem {
    /**
     * Marker for rows that show controls rather than content: Filter, PrivacyPolicy, Spotlight and
     * Sort, the same four that isUiViewType accepts.
     */
    interface UiObjects
    interface AdHolder {
        val ad: com.zenvitec.buzzad.benefit.core.models.Ad
    }

    /**
     * The ad is read through nativeAd, so implementing rows store only the NativeAd.
     */
    interface NativeAdHolder : AdHolder{
        val nativeAd: NativeAd
        override val ad: com.zenvitec.buzzad.benefit.core.models.Ad
            get() = nativeAd.ad
    }

    data class Ad(
        override val nativeAd: NativeAd
    ) : FeedListItem(), NativeAdHolder {
        override val viewType: Int
            get() = ViewType.AD.ordinal
    }

    data class CpsAd(
        override val nativeAd: NativeAd
    ) : FeedListItem(), NativeAdHolder {
        override val viewType: Int
            get() = ViewType.CPS_AD.ordinal
    }

    data class Article(
        val nativeArticle: NativeArticle
    ) : FeedListItem() {
        override val viewType: Int
            get() = ViewType.ARTICLE.ordinal
    }

    data class SdkAd(
        override val nativeAd: NativeAd
    ) : FeedListItem(), NativeAdHolder {
        override val viewType: Int
            get() = ViewType.SDK_AD.ordinal
    }

    data class SdkBanner(
        override val nativeAd: NativeAd
    ) : FeedListItem(), NativeAdHolder {
        override val viewType: Int
            get() = ViewType.SDK_BANNER.ordinal
    }

    data class Filter(
        val categories: List<String>
    ) : FeedListItem(), UiObjects {
        override val viewType: Int
            get() = ViewType.FILTER.ordinal
    }

    object PrivacyPolicy : FeedListItem(), UiObjects {
        override val viewType: Int
            get() = ViewType.PRIVACY_POLICY.ordinal
    }

    /**
     * Holds the raw ad instead of a NativeAd, so it implements AdHolder directly and keeps no
     * native wrapper.
     */
    data class HtmlAd(
        override val ad: com.zenvitec.buzzad.benefit.core.models.Ad
    ) : FeedListItem(), AdHolder {
        override val viewType: Int
            get() = ViewType.HTML_AD.ordinal
    }

    object Spotlight : FeedListItem(), UiObjects {
        override val viewType: Int
            get() = ViewType.SPOTLIGHT.ordinal
    }

    object Sort : FeedListItem(), UiObjects {
        override val viewType: Int
            get() = ViewType.SORT.ordinal
    }

    /**
     * The adapter's view type for this row; reordering the ViewType constants changes these
     * numbers for every row.
     */
    abstract val viewType: Int

    /**
     * Ordinals serve as view type ids, so the declared order fixes the numbers: AD is 0, FILTER is
     * 5 and SORT is 9.
     */
    enum class ViewType {
        AD,
        CPS_AD,
        ARTICLE,
        SDK_AD,
        SDK_BANNER,
        FILTER,
        PRIVACY_POLICY,
        HTML_AD,
        SPOTLIGHT,
        SORT,
    }

    companion object {
        /**
         * The creative class takes precedence, so a web, SDK or banner SDK creative decides the
         * row even for a CPS ad. Only other creatives fall through to the revenue type. unitId
         * goes to NativeAd.fromAd for every branch except HtmlAd.
         */
        fun getFeedListItemFromAd(unitId: String, ad: com.zenvitec.buzzad.benefit.core.models.Ad): FeedListItem {
            return when (ad.creative) {
                is CreativeWeb -> {
                    HtmlAd(ad)
                }
                is CreativeSdk -> {
                    val nativeAd = NativeAd.fromAd(ad, unitId)
                    SdkAd(nativeAd)
                }
                is CreativeBannerSdk -> {
                    val nativeAd = NativeAd.fromAd(ad, unitId)
                    SdkBanner(nativeAd)
                }
                else -> {
                    // Any lookup result other than CPS becomes a plain Ad row.
                    when (AdRevenueType.getAdRevenueTypeFromName(ad.revenueType)) {
                        AdRevenueType.CPS -> {
                            val nativeAd = NativeAd.fromAd(ad, unitId)
                            CpsAd(nativeAd)
                        }
                        else -> {
                            val nativeAd = NativeAd.fromAd(ad, unitId)
                            Ad(nativeAd)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun isUiViewType(viewType: Int): Boolean {
            // Builds a four-element list on each call: 6 (PRIVACY_POLICY) returns true, while 0
            // (AD) or 7 (HTML_AD) returns false.
            return listOf(ViewType.FILTER.ordinal, ViewType.PRIVACY_POLICY.ordinal, ViewType.SPOTLIGHT.ordinal, ViewType.SORT.ordinal).contains(viewType)
        }
    }
}
