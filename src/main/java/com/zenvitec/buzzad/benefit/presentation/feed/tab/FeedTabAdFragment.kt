package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * The feed's ad tab: the unit's ads (all revenue types but shopping) through FeedAdViewModel, in
 * the unit's ads adapter; the ad network rows are loaded once listed and shown with their network's
 * renderer.
 */
class FeedTabAdFragment : FeedTabListFragment() {
    private lateinit var viewModel: FeedAdViewModel

    override fun buildAdsAdapter(config: FeedConfig) = config.buildAdsAdapter()

    override fun sdkRenderer(nativeAd: NativeAd) = viewModel.getSdkRenderer(nativeAd)

    override fun bindModel(config: FeedConfig, factory: FeedViewModelFactory) {
        viewModel = ViewModelProvider(this, factory).get(FeedAdViewModel::class.java)
        viewModel.feedListItems.observe(viewLifecycleOwner) { items ->
            showItems(items)
            if (items.orEmpty().any { it is FeedListItem.SdkAd && !viewModel.isLoadAttemptedSdkAd(it.nativeAd) }) {
                viewModel.loadSdkAds()
            }
        }
        viewModel.changedSdkItemIndex.observe(viewLifecycleOwner) { index -> index?.let(::showItemChanged) }
        viewModel.loading.observe(viewLifecycleOwner) { showLoading(it) }
        viewModel.totalReward.observe(viewLifecycleOwner) { showTotalReward(it) }
        viewModel.loadIfSpaceAvailable.observe(viewLifecycleOwner) { loadIfAtEnd() }
    }

    override fun load(refresh: Boolean) = viewModel.load(refresh)

    override fun shouldAutoLoad(lastPosition: Int) = viewModel.shouldAutoLoad(lastPosition)

    override fun itemsAvailable() = viewModel.itemsAvailable()

    override fun updateTotalReward() = viewModel.updateTotalReward()
}
