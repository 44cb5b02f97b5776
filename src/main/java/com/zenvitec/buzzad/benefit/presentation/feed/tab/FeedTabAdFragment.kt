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
        observe(Model(
            viewModel.feedListItems, viewModel.loading, viewModel.totalReward, viewModel.loadIfSpaceAvailable,
            viewModel::load, viewModel::shouldAutoLoad, viewModel::itemsAvailable, viewModel::updateTotalReward,
        ))
        viewModel.changedSdkItemIndex.observe(viewLifecycleOwner) { index -> index?.let(::showItemChanged) }
    }

    /** The ad network ads not tried yet are loaded once listed. */
    override fun showItems(feedListItems: List<FeedListItem>?) {
        super.showItems(feedListItems)
        if (feedListItems.orEmpty().any { it is FeedListItem.SdkAd && !viewModel.isLoadAttemptedSdkAd(it.nativeAd) }) {
            viewModel.loadSdkAds()
        }
    }
}
