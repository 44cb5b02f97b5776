/*
 * Backs an ad feed split by category, each CategoryType holding its own FeedListItemLoader, with
 * the injected default loader reused for ALL. A load for the current category runs on the io
 * scheduler, and the result is published on the main thread into feedListItems, with an optional
 * filter header and a trailing privacy-policy entry. The loading flag is never set directly during
 * loads: starts and finishes add and remove LoadingType entries, and an observer turns the list
 * into loading. SDK banner states, reported per NativeAd, also feed that list. load refuses to run
 * until the privacy policy is accepted, and a refresh resets all state before loading.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.ItemLoadingState
import com.zenvitec.buzzad.benefit.presentation.feed.blender.Blender
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryType
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.lib.BuzzLog

import io.reactivex.disposables.CompositeDisposable

class FeedAdViewModel(
    context: Context,
    feedConfig: FeedConfig,
    privacyPolicyUseCase: PrivacyPolicyUseCase,
    sdkLoader: FeedSdkAdsLoader,
    defaultItemLoader: FeedListItemLoader,
    blender: Blender
) : ViewModel() {
    private val context = context
    private val feedConfig = feedConfig
    private val privacyPolicyUseCase = privacyPolicyUseCase
    private val sdkAdsLoader: FeedSdkAdsLoader = sdkLoader
    private val defaultItemLoader = defaultItemLoader
    private val blender = blender
    /**
     * Filled by initCategoryLoaders, so a refresh gives every non-default category a new, empty
     * loader.
     */
    private val itemLoaders = mutableMapOf<CategoryType, FeedListItemLoader>()
    /**
     * Categories with a load in flight; a second loadCategory for the same category is ignored
     * until this entry is removed or clearState empties it.
     */
    private val loadingCategories = mutableSetOf<CategoryType>()
    private val defaultCategory = CategoryType.ALL
    /**
     * Entries are added as IDLE when a banner first appears in feedListItems and are later
     * overwritten by setSdkBannerLoadingState.
     */
    private val bannerLoadingStates = mutableMapOf<NativeAd, ItemLoadingState>()
    var currentCategory = defaultCategory

    private val categories = CategoryType.values().toList()
    val feedListItems = MutableLiveData<List<FeedListItem>>()
    val loading = MutableLiveData(false)
    /**
     * A list, not a set, so a type can be recorded several times: removeLoadingType drops one
     * occurrence and removeAllLoadingType drops all of them.
     */
    private val loadingTypes = MutableLiveData(mutableListOf<LoadingType>())
    val error = MutableLiveData<Throwable?>()
    val totalReward = MutableLiveData<Int?>()
    val changedSdkItemIndex = MutableLiveData<Int?>()
    val loadIfSpaceAvailable = SingleLiveEvent<Void>()


    private var disposables = CompositeDisposable()

    /**
     * Observers are registered first so the initial publish already updates banner state, and a
     * default loader that already has items is shown without a new load.
     */
    init {
        observeLiveData()
        initCategoryLoaders()
        if (defaultItemLoader.feedListItems.isEmpty()) {
            load(false)
        } else {
            publishItems(defaultItemLoader)
        }
    }

    private fun initCategoryLoaders() {
        categories.forEach { category ->
            itemLoaders[category] = if (category == defaultCategory) {
                defaultItemLoader
            } else {
                // Each non-default category gets a fresh loader sharing the same config and
                // blender.
                FeedListItemLoader(feedConfig, blender, true)
            }
        }
        currentCategory = defaultCategory
    }

    fun getCategoryList(): List<CategoryType> {
        return categories
    }

    private fun observeLiveData() {
        feedListItems.observeForever(object : Observer<List<FeedListItem>?> {
            override fun onChanged(t: List<FeedListItem>?) {
                updateSdkBannerState()
            }
        })

        loadingTypes.observeForever(object : Observer<List<LoadingType>> {
            override fun onChanged(t: List<LoadingType>) {
                // loading is true exactly while at least one LoadingType is recorded.
                loading.value = t.isNotEmpty()
            }
        })
    }

    fun load(refresh: Boolean) {
        // Without accepted privacy policy, only an error is published; nothing is reset or loaded.
        if (!privacyPolicyUseCase.isAccepted()) {
            error.value = AdError(IllegalStateException("Privacy Policy is not accepted"))
            return
        }

        if (refresh) {
            resetFeed()
        }

        loadCategory(refresh = refresh)
    }

    private fun loadCategory(refresh: Boolean) {
        // The callbacks use this captured category and loader, not currentCategory, so the flag
        // they clear is the one set here.
        val categoryBeforeLoad = currentCategory
        if (loadingCategories.contains(categoryBeforeLoad)) return
        val itemLoader = itemLoaders[categoryBeforeLoad] ?: return
        loadingCategories += categoryBeforeLoad
        addLoadingType(LoadingType.FEED_LIST_ITEM)
        error.value = null

        val disposable = itemLoader.load(
            refresh,
            getRevenueTypeFilter(categoryBeforeLoad),
            null
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // Items are published while FEED_LIST_ITEM is still recorded, so a notifyIfEmpty
                // triggered by the banner update sees loading as true and sets no empty error.
                publishItems(itemLoader)
                loadingCategories -= categoryBeforeLoad
                removeLoadingType(LoadingType.FEED_LIST_ITEM)
            }, {
                // On failure the loader's current items are still published before the error is
                // set, so the view keeps what was already loaded.
                BuzzLog.e(TAG, it.toString(), it)
                publishItems(itemLoader)
                error.value = it
                loadingCategories -= categoryBeforeLoad
                removeLoadingType(LoadingType.FEED_LIST_ITEM)
            })

        disposables.add(disposable)

    }

    private fun publishItems(itemLoader: FeedListItemLoader) {
        val items = buildFeedItems(itemLoader.feedListItems)
        feedListItems.value = items
        updateTotalReward()
    }

    /**
     * Example: with filter UI on and three loader items the result is Filter, the three items,
     * then PrivacyPolicy, five entries in all.
     */
    private fun buildFeedItems(feedItemList: List<FeedListItem>): List<FeedListItem> {
        return mutableListOf<FeedListItem>().apply {
            if (feedConfig.isFilterUiEnabled) {
                add(FeedListItem.Filter(getFilterTitles()))
            }
            addAll(feedItemList)
            add(FeedListItem.PrivacyPolicy)
        }
    }

    private fun getRevenueTypeFilter(category: CategoryType): String? {
        // With tab UI off no revenue filter is sent; ALL excludes CPS; any other category asks
        // only for its own revenue types.
        return if (!feedConfig.isTabUiEnabled) {
            null
        } else if (category == defaultCategory) {
            // 전체 탭에선 CPS 제외
            AdRevenueType.buildArrayStringExcludingType(AdRevenueType.CPS)
        } else {
            val revenueTypeCodes = category.revenueTypes
            AdRevenueType.buildArrayString(*revenueTypeCodes.toTypedArray())
        }
    }

    /**
     * Any SDK callback that ends the load removes every SDK entry, and a no-fill also checks
     * whether the feed is now empty.
     */
    fun loadSdkAds() {
        addLoadingType(LoadingType.SDK)
        sdkAdsLoader.loadAds(
            feedListItems.value ?: emptyList(),
            object : FeedSdkAdsLoader.SdkLoadEventListener {
                override fun onSdkAdsNoFill() {
                    removeAllLoadingType(LoadingType.SDK)
                    notifyIfEmpty()
                }

                override fun onComplete() {
                    removeAllLoadingType(LoadingType.SDK)
                }

                override fun onNotifyItemChanged(itemIndex: Int) {
                    changedSdkItemIndex.value = itemIndex
                }
            }
        )
    }

    /**
     * Any banner in LOADING adds another SDK_BANNER entry on each call; once none is loading, all
     * those entries are dropped together and the empty check runs.
     */
    private fun updateSdkBannerState() {
        feedListItems.value?.filterIsInstance<FeedListItem.SdkBanner>()?.forEach { item ->
            if (!bannerLoadingStates.containsKey(item.nativeAd)) {
                bannerLoadingStates[item.nativeAd] = ItemLoadingState.IDLE
            }
        }

        if (bannerLoadingStates.values.any { it == ItemLoadingState.LOADING }) {
            addLoadingType(LoadingType.SDK_BANNER)
        } else if (loadingTypes.value?.contains(LoadingType.SDK_BANNER) == true) {
            removeAllLoadingType(LoadingType.SDK_BANNER)
            notifyIfEmpty()
        }
    }

    private fun getFilterTitles(): List<String> {
        return categories.map { context.getString(it.resourceId) }
    }

    private fun hasNoFailedBanners(): Boolean {
        // True when every recorded state is FAILED, and also when no banner is recorded.
        return bannerLoadingStates.values.all { it == ItemLoadingState.FAILED }
    }

    fun onCategoryChanged(categoryType: CategoryType) {
        // Switching cancels in-flight loads through clearState, shows the new category's cached
        // items at once, and then signals the view.
        if (categoryType == currentCategory) return

        clearState()
        currentCategory = categoryType
        error.value = null
        val itemLoader = itemLoaders[currentCategory]
        if (itemLoader != null) {
            publishItems(itemLoader)
        }
        loadIfSpaceAvailable.call()
    }

    private fun notifyIfEmpty() {
        // Skipped while anything is loading, so an empty error is raised only after all loading
        // types have finished.
        if (loading.value != true && !itemsAvailable()) {
            error.value = AdError(ApiException.ErrorType.EMPTY_RESPONSE)
        }
    }

   private fun resetFeed() {
       // Loaders are rebuilt after clearing the default one, so every category starts empty;
       // publishing null also runs the banner observer.
       defaultItemLoader.clear()
       feedListItems.value = null
       initCategoryLoaders()
       error.value = null
       loading.value = false
       loadingTypes.value = mutableListOf()
       sdkAdsLoader.clear()
       clearState()
   }

    private fun clearState() {
        // Pending subscriptions are cleared and a fresh container is created, so loads started
        // afterwards are tracked separately.
        disposables.clear()
        disposables = CompositeDisposable()
        loadingTypes.value = mutableListOf()
        loadingCategories.clear()
    }

    private fun addLoadingType(type: LoadingType) {
        // A new list is assigned each time so LiveData sees a changed value and the observer
        // recomputes loading.
        val loadingValues = loadingTypes.value?.toMutableList() ?: mutableListOf()
        loadingValues.add(type)
        loadingTypes.value = loadingValues
    }

    private fun isSdkAdFilled(): Boolean {
        return sdkAdsLoader.isAdnFilled()
    }

    private fun removeLoadingType(type: LoadingType) {
        val loadingValues = loadingTypes.value?.toMutableList() ?: mutableListOf()
        loadingValues.remove(type)
        loadingTypes.value = loadingValues
    }

    private fun removeAllLoadingType(type: LoadingType) {
        val loadingValues = loadingTypes.value?.toMutableList() ?: mutableListOf()
        loadingTypes.value = loadingValues.filterNot { it == type }.toMutableList()
    }

    private fun findLastNonUiIndex(): Int {
        val value = feedListItems.value ?: return -1
        val iterator = value.listIterator(value.size)

        while (iterator.hasPrevious()) {
            val current = iterator.previous()
            if (current !is FeedListItem.UiObjects) {
                // After previous(), nextIndex() is the index of the element just returned; for
                // five items where only the last is a UiObjects entry, this gives 3. The method
                // returns -1 for null or all-UiObjects lists.
                return iterator.nextIndex()
            }
        }

        return -1
    }

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? {
        return sdkAdsLoader.getSdkRenderer(nativeAd)
    }

    fun isLoadAttemptedSdkAd(nativeAd: NativeAd): Boolean {
        return sdkAdsLoader.hasAdLoadAttempted(nativeAd)
    }

    fun shouldAutoLoad(lastVisiblePosition: Int): Boolean {
        val loading = loading.value ?: false
        // Example: last non-UI index 3 and last visible position 3 counts as reached; when the
        // index is -1, every position counts as reached.
        val hasReachedLastItem = lastVisiblePosition >= findLastNonUiIndex()

        return feedConfig.isAutoLoadingEnabled && !loading && error.value == null && hasReachedLastItem
    }

    fun itemsAvailable(): Boolean {
        // Counts entries that are neither UI objects nor SDK items, so only loader-provided
        // content counts.
        val itemCount = feedListItems.value?.count {
            it !is FeedListItem.UiObjects && it !is FeedListItem.SdkBanner && it !is FeedListItem.SdkAd
        } ?: 0

        val sdkAdCount = feedListItems.value?.filterIsInstance<FeedListItem.SdkAd>()?.size ?: 0
        val sdkBannerCount = feedListItems.value?.filterIsInstance<FeedListItem.SdkBanner>()?.size ?: 0

        // Example: two content items and two SDK ads make isAdEmpty true; isEmpty is then false
        // only if the SDK loader reports a fill or some banner is not FAILED, in which case the
        // method returns true.
        val isAdEmpty = itemCount <= 0 || (sdkAdCount + sdkBannerCount) >= itemCount
        val isEmpty = (sdkAdCount <= 0 || !isSdkAdFilled()) &&
                (sdkBannerCount <= 0 || hasNoFailedBanners())

        return !(isAdEmpty && isEmpty)
    }

    fun setSdkBannerLoadingState(nativeAd: NativeAd, itemLoadingState: ItemLoadingState) {
        // LOADING is accepted only while the banner is IDLE, so a FAILED or unrecorded banner
        // stays as it is; any other state is always stored.
        if (itemLoadingState != ItemLoadingState.LOADING || bannerLoadingStates[nativeAd] == ItemLoadingState.IDLE) {
            bannerLoadingStates[nativeAd] = itemLoadingState
        }
        updateSdkBannerState()
    }

    fun updateTotalReward() {
        // The total always comes from the default loader's native ads, whatever category is shown.
        val nativeAds = defaultItemLoader.feedListItems.filterIsInstance<FeedListItem.NativeAdHolder>()
        totalReward.value = nativeAds.map { it.nativeAd.availableReward }.sum()
    }

    override fun onCleared() {
        BuzzLog.i(TAG, "onCleared")
        super.onCleared()
        // Final disposal on clear; unlike clearState, no new container is created.
        disposables.dispose()
    }

    fun onHtmlLoading() {
        // Must be paired with onHtmlLoadFinished, which removes one HTML entry per call.
        addLoadingType(LoadingType.HTML)
    }

    fun onHtmlLoadFinished() {
        removeLoadingType(LoadingType.HTML)
    }

    private enum class LoadingType {
        FEED_LIST_ITEM,
        SDK,
        SDK_BANNER,
        HTML,
    }

    companion object {
        private const val TAG = "FeedAdViewModel"
    }
}
