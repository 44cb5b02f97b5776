/*
 * Loads feed items for one unit by requesting ads and, when articles are enabled in the config and
 * not disabled by the caller, articles at the same time. It then blends both answers and appends
 * them to an accumulated list. Each load returns a Single whose subscribers are queued in
 * pendingEmitters; while a request is in flight, later subscribers wait and receive the same
 * outcome. dispatchResult runs after each callback and, once every expected answer is in, emits
 * the whole list or the ads error, then resets isLoading and the queue.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleLoader
import com.zenvitec.buzzad.benefit.presentation.common.CompatibilityChecker
import com.zenvitec.buzzad.benefit.presentation.feed.blender.Blender
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import io.reactivex.Single
import io.reactivex.SingleEmitter

class FeedListItemLoader(
    private val feedConfig: FeedConfig,
    private val blender: Blender,
    private val disableArticles: Boolean = false,
    private var adsLoader: AdsLoader,
    private var articlesLoader: NativeArticleLoader
) {
    /**
     * Convenience constructor that builds new ad and article loaders for the config's unit ID.
     */
    constructor(
        feedConfig: FeedConfig,
        blender: Blender,
        disableArticles: Boolean = false
    ) : this(
        feedConfig,
        blender,
        disableArticles,
        AdsLoader(feedConfig.unitId),
        NativeArticleLoader(feedConfig.unitId)
    )

    /**
     * True from the start of a request until dispatchResult finishes, so overlapping subscriptions
     * do not start a second request.
     */
    private var isLoading = false
    private val pendingEmitters = mutableListOf<SingleEmitter<List<FeedListItem>>>()
    /**
     * Holds every item loaded since the last clear; each success replaces it with a new list of
     * the old items plus the new ones.
     */
    var feedListItems: MutableList<FeedListItem> = mutableListOf()
        private set

    private fun shouldLoadArticles() = feedConfig.isArticlesEnabled && !disableArticles

    /**
     * NATIVE, SDK and SDK_BANNER_LARGE are always requested. For example, with HTML off, video
     * available and image on, the list is NATIVE, SDK, SDK_BANNER_LARGE, VAST, IMAGE.
     */
    private fun getSupportedAdTypes(feedConfig: FeedConfig) = mutableListOf<AdType>()
        .apply {
            add(AdType.NATIVE)
            add(AdType.SDK)
            add(AdType.SDK_BANNER_LARGE)
            if (feedConfig.isHtmlTypeEnabled) {
                add(AdType.HTML)
            }
            if (CompatibilityChecker().isVideoAvailable) {
                add(AdType.VAST)
            }
            if (feedConfig.isImageTypeEnabled) {
                add(AdType.IMAGE)
            }
        }

    // Waits until ads and, if enabled, articles have both answered before notifying emitters.
    private fun dispatchResult(
        loadedAds: List<Ad>?,
        loadedArticles: List<NativeArticle>?,
        adsError: AdError?,
        articlesError: AdError?
    ) {
        if (shouldLoadArticles() && loadedArticles == null && articlesError == null) {
            return
        }

        if (loadedAds == null && adsError == null) {
            return
        }

        // An error is emitted only if ads failed and articles are either not requested or failed
        // too. For example, ads failing while articles succeed still blends the articles with an
        // empty ad list, and articles failing alongside loaded ads blends the ads alone.
        if (adsError != null && (!shouldLoadArticles() || articlesError != null)) {
            pendingEmitters
                .forEach { if (!it.isDisposed) it.onError(adsError) }
        } else {
            val loadedItems: List<FeedListItem> =
                blender.blend(
                    feedConfig.unitId,
                    loadedAds ?: listOf(),
                    loadedArticles ?: listOf()
                )

            // Builds a new list rather than appending in place, so a list emitted for an earlier
            // page is not changed by this one.
            feedListItems = (feedListItems + loadedItems).toMutableList()

            pendingEmitters
                .forEach { if (!it.isDisposed) it.onSuccess(feedListItems) }
        }
        // Resetting the flag lets the next subscription start a new request, and clearing the
        // queue drops emitters that were already notified.
        isLoading = false
        pendingEmitters.clear()
    }

    fun clear() {
        adsLoader = AdsLoader(feedConfig.unitId)
        articlesLoader = NativeArticleLoader(feedConfig.unitId)
        feedListItems.clear()
    }

    fun load(isRefresh: Boolean, revenueType: String?, cpsCategory: String?): Single<List<FeedListItem>> =
        Single.create<List<FeedListItem>> {
            pendingEmitters.add(it)
            // A subscriber that arrives during a request only joins the queue; its isRefresh,
            // revenueType and cpsCategory are not used.
            if (isLoading) {
                return@create
            }
            isLoading = true
            // These locals belong to this one request and are captured by both listeners, which is
            // how dispatchResult sees the other side's answer.
            var loadedAds: List<Ad>? = null
            var loadedArticles: List<NativeArticle>? = null
            var adsError: AdError? = null
            var articlesError: AdError? = null

            if (isRefresh) {
                clear()
            }

            adsLoader.load(
                object : AdsLoader.OnAdsLoadedListener {
                    override fun onAdsLoaded(ads: Collection<Ad>) {
                        // An empty ad answer is treated as an EMPTY_RESPONSE failure, so with
                        // articles off the subscribers receive that error.
                        if (ads.isEmpty()) {
                            onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                        } else {
                            loadedAds = ads.toList()
                            dispatchResult(
                                loadedAds,
                                loadedArticles,
                                adsError,
                                articlesError
                            )
                        }
                    }

                    override fun onError(exception: AdError) {
                        adsError = exception
                        dispatchResult(
                            loadedAds,
                            loadedArticles,
                            adsError,
                            articlesError
                        )
                    }
                },
                AdRequestConfig.Builder()
                    .count(null)
                    .supportedTypes(
                        getSupportedAdTypes(feedConfig)
                    )
                    .refresh(isRefresh)
                    .revenueTypes(revenueType)
                    .cpsCategory(cpsCategory)
                    .build()
            )
            // Without articles, dispatchResult does not wait for them, so the ad answer alone
            // completes the request.
            if (shouldLoadArticles()) {
                articlesLoader.loadArticles(
                    object : NativeArticleLoader.OnArticlesLoadedListener {
                        override fun onLoadError(error: AdError) {
                            articlesError = error
                            dispatchResult(
                                loadedAds,
                                loadedArticles,
                                adsError,
                                articlesError
                            )
                        }

                        override fun onArticlesLoaded(nativeArticles: Collection<NativeArticle>) {
                            loadedArticles = nativeArticles.toList()
                            dispatchResult(
                                loadedAds,
                                loadedArticles,
                                adsError,
                                articlesError
                            )
                        }
                    },
                    30,
                    feedConfig.articleCategories,
                    isRefresh
                )
            }
        }
}
