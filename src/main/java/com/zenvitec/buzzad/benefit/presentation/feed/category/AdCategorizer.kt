package com.zenvitec.buzzad.benefit.presentation.feed.category

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * Groups native ads into feed categories and answers per-category queries from the result of the
 * last categorize call.
 */
interface AdCategorizer {
    /**
     * Returns [FeedCategory] which will be used as default.
     * @return FeedCategory
     */
    fun getDefaultCategory(): FeedCategory

    /**
     * Returns list of [FeedCategory].
     * @return List<FeedCategory>
     */
    fun categories(): List<FeedCategory>

    /**
     * Sorts the given [NativeAd]s into categories.
     */
    fun categorize(nativeAds: List<NativeAd>)

    /**
     * Returns list of [NativeAd] which can belongs to given category.
     * @param [FeedCategory] which already categorized by [categorize] function.
     * @return List<NativeAd>
     */
    fun getAds(category: FeedCategory?): List<NativeAd>

    /**
     * Returns the number of ads the last [categorize] call put into the given category.
     */
    fun getLastLoadedAdsCount(category: FeedCategory?): Int

    /**
     * Called when ads fail to load, so per-load counts can be reset.
     */
    fun onFailedToLoadAds()

}
