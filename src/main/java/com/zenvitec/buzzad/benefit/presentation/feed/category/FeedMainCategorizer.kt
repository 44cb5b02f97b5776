/*
 * Sorts native ads into feed categories by their revenue type, for a feed that shows ads under
 * category tabs. categorize puts each ad into every CategoryType whose revenue types include it,
 * adding it to a per-category list and bumping a per-category count. Keys are FeedCategory values
 * rebuilt each time with text from stringFetcher, so getAds, getLastLoadedAdsCount and categories
 * match only when the fetcher returns the same text on every call. categories lists only the types
 * that have stored ads, in enum order, and getDefaultAdsFromList filters a list by the ALL type
 * without touching stored state.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.category

import androidx.annotation.StringRes

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * [AdCategorizer] implementation for the feed, grouping ads by [CategoryType].
 */
class FeedMainCategorizer(
    private val stringFetcher: StringFetcher
) : AdCategorizer {

    /**
     * Lists are never cleared in this class, so ads keep piling up across categorize calls.
     */
    private val categoryAds: MutableMap<FeedCategory, MutableList<NativeAd>> = mutableMapOf()
    /**
     * Holds counts from the latest categorize call only; cleared when that call starts and by
     * onFailedToLoadAds.
     */
    private val categoryAdCounts: MutableMap<FeedCategory, Int> = mutableMapOf()

    override fun getDefaultCategory(): FeedCategory {
        val type = CategoryType.ALL
        return FeedCategory(type.name, stringFetcher.getString(type.resourceId))
    }

    override fun categories(): List<FeedCategory> {
        val categories = CategoryType.values()
            .filter {
                // Rebuilds the full key, so a type matches only if its fetched display text equals
                // the text used when ads were stored.
                categoryAds.keys.contains(
                    FeedCategory(
                        it.name,
                        stringFetcher.getString(it.resourceId)
                    )
                )
            }
            .map {
                FeedCategory(
                    tag = it.name,
                    displayText = stringFetcher.getString(it.resourceId)
                )
            }
        // Falls back to the default category when no ads are stored, so the result is never empty.
        return categories.ifEmpty { listOf(getDefaultCategory()) }
    }

    override fun getAds(category: FeedCategory?): List<NativeAd> {
        return categoryAds[category] ?: emptyList()
    }

    override fun getLastLoadedAdsCount(category: FeedCategory?): Int {
        return categoryAdCounts[category] ?: 0
    }

    override fun onFailedToLoadAds() {
        categoryAdCounts.clear()
    }

    override fun categorize(nativeAds: List<NativeAd>) {
        categoryAdCounts.clear()
        nativeAds.forEach {
            // Ads whose revenue type name is not recognised come back null and are skipped.
            val adRevenueType = AdRevenueType.getAdRevenueTypeFromName(it.ad.revenueType)
            if (adRevenueType != null) {
                CategoryType.values().forEach { categoryType ->
                    val category = FeedCategory(
                        tag = categoryType.name,
                        displayText = stringFetcher.getString(categoryType.resourceId)
                    )
                    // One ad can land in several categories: if its revenue type is listed under
                    // two types, both lists and both counts grow by one.
                    if (categoryType.revenueTypes.contains(adRevenueType)) {
                        addAd(category, it)
                        incrementCount(category)
                    }
                }
            }
        }
    }

    fun getDefaultAdsFromList(nativeAds: List<NativeAd>): List<NativeAd> {
        val defaultAds = mutableListOf<NativeAd>()
        nativeAds.forEach {
            val adRevenueType = AdRevenueType.getAdRevenueTypeFromName(it.ad.revenueType)
            if (adRevenueType != null) {
                if (CategoryType.ALL.revenueTypes.contains(adRevenueType)) {
                    defaultAds.add(it)
                }
            }
        }

        return defaultAds
    }

    private fun addAd(key: FeedCategory, nativeAd: NativeAd) {
        // add returns true when a list already exists, so null means there is no list yet, and a
        // new list is started with this ad.
        if (categoryAds[key]?.add(nativeAd) == null) {
            categoryAds[key] = mutableListOf(nativeAd)
        }
    }

    private fun incrementCount(key: FeedCategory) {
        // A missing key counts as 0, so the first ad in a category stores 1.
        categoryAdCounts[key] = (categoryAdCounts[key] ?: 0) + 1
    }

    interface StringFetcher {
        fun getString(@StringRes resId: Int): String
    }
}
