package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SpotlightedAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedCpsViewModel

/**
 * The feed's shopping tab: the unit's shopping (CPS) ads through FeedCpsViewModel, in the unit's
 * shopping ads adapter, with the spotlighted ones in the spotlight row.
 */
class FeedTabCpsFragment : FeedTabListFragment() {
    private lateinit var viewModel: FeedCpsViewModel

    override fun buildAdsAdapter(config: FeedConfig) = config.buildCpsAdsAdapter()

    override fun bindModel(config: FeedConfig, factory: FeedViewModelFactory) {
        spotlight = SpotlightedAdsAdapter(config.unitId, config.buildCpsAdsAdapter(), childFragmentManager, spotlightRefresher)
            .apply { setOnNativeAdEventListener(this@FeedTabCpsFragment) }
        viewModel = ViewModelProvider(this, factory).get(FeedCpsViewModel::class.java)
        viewModel.spotlightedAds.observe(viewLifecycleOwner) { spotlight?.setAds(it) }
        viewModel.feedListItems.observe(viewLifecycleOwner) { showItems(it) }
        viewModel.loading.observe(viewLifecycleOwner) { showLoading(it) }
        viewModel.totalReward.observe(viewLifecycleOwner) { showTotalReward(it) }
        viewModel.loadIfSpaceAvailable.observe(viewLifecycleOwner) { loadIfAtEnd() }
    }

    override fun load(refresh: Boolean) = viewModel.load(refresh)

    override fun shouldAutoLoad(lastPosition: Int) = viewModel.shouldAutoLoad(lastPosition)

    override fun itemsAvailable() = viewModel.itemsAvailable()

    override fun updateTotalReward() = viewModel.updateTotalReward()
}
