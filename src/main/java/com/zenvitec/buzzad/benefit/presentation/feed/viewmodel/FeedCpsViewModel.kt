/*
 * Drives a category-split CPS ad feed and exposes its state through LiveData. Creation fetches
 * category names and builds one loader per category, with the all category reusing the injected
 * default loader; it then loads or republishes that loader's items. Loads run on the io scheduler
 * and publish on the main thread, wrapping the loader's items with filter, spotlight, sort and
 * privacy-policy rows. Request state lives in currentCategory, loadingCategories and
 * compositeDisposable, which cancelRequests replaces, while category fetches sit in
 * categoryDisposables and are cleared only in onCleared.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.blender.CpsBlender
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.lib.BuzzLog
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class FeedCpsViewModel(
    context: Context,
    private val feedConfig: FeedConfig,
    private val fetchCpsCategoryUseCase: FetchCpsCategoryUseCase,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
    private val defaultItemLoader: FeedListItemLoader,
) : ViewModel() {

    companion object {
        private const val TAG = "FeedCpsViewModel"
    }

    /**
     * Filled only by fetchCategories; until it succeeds or fails, loadCategoryItems finds no
     * loader and returns without loading.
     */
    private val categoryLoaders: MutableMap<String, FeedListItemLoader> = mutableMapOf()
    /**
     * Categories with a request in flight; blocks a second load of the same category and keeps
     * loading true while any entry remains.
     */
    private val loadingCategories = mutableSetOf<String>()
    private val allCategoryName: String =
        context.getString(R.string.bz_feed_category_all)
    var currentCategory: String = allCategoryName
    private val categories: MutableList<String> = mutableListOf()

    val categoryData = MutableLiveData<List<String>>()
    val feedListItems = MutableLiveData<List<FeedListItem>>()
    val spotlightedAds = MutableLiveData<List<NativeAd>>()
    val loading = MutableLiveData(false)
    val error = MutableLiveData<AdError>()
    val totalReward = MutableLiveData<Int>()
    val loadIfSpaceAvailable = SingleLiveEvent<Void>()
    /**
     * A var because cancelRequests swaps in a fresh instance after clearing the old one.
     */
    private var compositeDisposable = CompositeDisposable()
    private val categoryDisposables = CompositeDisposable()

    init {
        // Both callbacks run loadOrRestore, so the feed still loads, with only the all category,
        // if the fetch fails.
        categoryDisposables.add(fetchCategories().subscribe(
            { loadOrRestore() },
            { loadOrRestore() },
        ))
    }

    private fun buildRevenueTypeArray(): String {
        return AdRevenueType.buildArrayString(AdRevenueType.CPS)
    }

    private fun publishItems(feedListItemLoader: FeedListItemLoader) {
        val items = feedListItemLoader.feedListItems

        // Spotlighted ads are taken from the ad holders whose product carries the spotlight flag.
        val spotlights = items
            .filterIsInstance(FeedListItem.NativeAdHolder::class.java)
            .filter { it.nativeAd.ad.product?.isSpotlighted == true }
            .map { it.nativeAd }

        val actualItems: MutableList<FeedListItem> = mutableListOf()

        if (feedConfig.isFilterUiEnabled) {
            actualItems.add(FeedListItem.Filter(getCategoryNames()))
        }
        // A single spotlighted ad adds no Spotlight row, yet spotlightedAds still receives that
        // one ad.
        if (spotlights.size > 1) {
            actualItems.add(FeedListItem.Spotlight)
        }
        actualItems.add(FeedListItem.Sort)
        actualItems.addAll(feedListItemLoader.feedListItems)
        actualItems.add(FeedListItem.PrivacyPolicy)

        feedListItems.value = actualItems
        spotlightedAds.value = spotlights
        // The total always comes from the default loader, whichever category's loader was
        // published.
        updateTotalReward()
    }

    private fun loadCategoryItems(refresh: Boolean) {
        val category = currentCategory
        // A repeat call for a category already loading is dropped rather than queued.
        if (category in loadingCategories) {
            return
        }
        val categoryItemLoader = categoryLoaders[category] ?: return

        loadingCategories.add(category)
        loading.value = true
        error.value = null

        val disposable = categoryItemLoader.load(
            refresh,
            buildRevenueTypeArray(),
            if (currentCategory != allCategoryName) currentCategory else null
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success, items are published only if the user is still on the requesting
                // category. The error branch publishes that loader's items unconditionally before
                // setting error.
                if (currentCategory == category) {
                    publishItems(categoryItemLoader)
                }
                loadingCategories.remove(category)
                loading.value = loadingCategories.isNotEmpty()
            }, {
                BuzzLog.e(TAG, "", it)
                publishItems(categoryItemLoader)
                error.value = AdError(it)
                loadingCategories.remove(category)
                loading.value = loadingCategories.isNotEmpty()
            })

        compositeDisposable.add(disposable)
    }

    private fun resetFeed() {
        defaultItemLoader.clear()
        feedListItems.value = null
        currentCategory = allCategoryName
        // The refetch result is ignored, but its completion sets currentCategory back to the all
        // category and rebuilds the per-category loaders.
        categoryDisposables.add(fetchCategories().subscribe(NoOpAction, NoOpErrorConsumer))
        error.value = null
        loading.value = false
        // This runs last so that the emptied loadingCategories does not block the load that
        // follows in load.
        cancelRequests()
    }

    private fun cancelRequests() {
        compositeDisposable.clear()
        compositeDisposable = CompositeDisposable()
        loadingCategories.clear()
    }

    private fun countNonUiItems(): Int {
        val items = feedListItems.value ?: emptyList()
        return items.filterNot { it is FeedListItem.UiObjects }.size
    }

    // Index of the last item that is not a UI object, or -1 if there is none.
    private fun findTrailingItemIndex(): Int {
        val items = feedListItems.value ?: return -1
        val iter = items.listIterator(items.size)
        while (iter.hasPrevious()) {
            if (iter.previous() !is FeedListItem.UiObjects) {
                // After previous(), nextIndex() is the index of the element just returned. For
                // example, with five items where only the last is a UiObjects, this returns 3.
                return iter.nextIndex()
            }
        }
        return -1
    }

    private fun getCategoryNames() = categories

    private fun loadOrRestore() {
        // An empty default loader triggers a fresh load; otherwise its cached items are
        // republished without a request.
        if (defaultItemLoader.feedListItems.isEmpty()) {
            load(false)
        } else {
            publishItems(defaultItemLoader)
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchCategories(): Completable = Completable.create { emitter ->
        loading.value = true
        emitter.setDisposable(fetchCpsCategoryUseCase().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { names ->
                    categories.clear()
                    // The all category always comes first, followed by the fetched names in order.
                    categories.addAll(listOf(allCategoryName, *names.toTypedArray()))
                    categories.forEach {
                        // Each fetch creates new loaders for the named categories, so items they
                        // held before are discarded.
                        if (it == allCategoryName) categoryLoaders[it] = defaultItemLoader
                        else categoryLoaders[it] = FeedListItemLoader(
                            feedConfig,
                            CpsBlender(),
                            true
                        )
                    }
                    categoryData.value = categories
                    currentCategory = allCategoryName
                    loading.value = false
                    // Completing is skipped once the subscriber has disposed.
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                },
                {
                    // On failure, only the all category remains and categoryData is left
                    // unchanged.
                    categories.clear()
                    categories.add(allCategoryName)
                    currentCategory = allCategoryName
                    categoryLoaders[currentCategory] = defaultItemLoader
                    loading.value = false
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }))
    }

    fun itemsAvailable(): Boolean {
        return countNonUiItems() > 0
    }

    fun load(refresh: Boolean) {
        // Without privacy-policy consent, only error is set and no request or reset happens.
        if (!privacyPolicyUseCase.isAccepted()) {
            error.value = AdError(IllegalStateException("Privacy Policy is not accepted"))
            return
        }

        // A refresh clears the default loader, cancels requests and returns to the all category
        // before loading.
        if (refresh) {
            resetFeed()
        }

        loadCategoryItems(refresh)
    }

    fun onCategoryChanged(category: String) {
        // Reselecting the current category changes nothing and fires no event.
        if (category == currentCategory) return

        cancelRequests()
        loading.value = false
        currentCategory = category
        error.value = null
        // A category without a loader publishes nothing, leaving the previous list shown.
        categoryLoaders[category]?.let {
            publishItems(it)
        }
        // Signals the view to check whether the new list leaves room and more should be loaded.
        loadIfSpaceAvailable.call()
    }

    override fun onCleared() {
        BuzzLog.i(TAG, "onCleared")
        super.onCleared()
        compositeDisposable.clear()
        categoryDisposables.clear()
    }

    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        val isLoading = loading.value ?: false
        // With no list, the index is -1, so any position triggers.
        val triggered = lastVisiblePosition >= findTrailingItemIndex()
        // Auto-loading also stays off while any request is in flight or an error is set.
        return feedConfig.isAutoLoadingEnabled && !isLoading && error.value == null && triggered
    }

    fun updateTotalReward() {
        totalReward.value = defaultItemLoader.feedListItems
            .filterIsInstance<FeedListItem.NativeAdHolder>()
            .sumOf { it.nativeAd.availableReward }
    }

    /**
     * No-op handlers for the refetch in resetFeed, whose outcome needs no follow-up.
     */
    private object NoOpAction : Action {
        override fun run() {
        }
    }

    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }
}
