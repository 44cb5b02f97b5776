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
        observe(Model(
            viewModel.feedListItems, viewModel.loading, viewModel.totalReward, viewModel.loadIfSpaceAvailable,
            viewModel::load, viewModel::shouldAutoLoad, viewModel::itemsAvailable, viewModel::updateTotalReward,
        ))
    }
}
