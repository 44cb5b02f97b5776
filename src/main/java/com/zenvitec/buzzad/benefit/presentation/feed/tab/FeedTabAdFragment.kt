package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel

/** The feed's ad tab: the unit's ads (all revenue types but shopping) through FeedAdViewModel. */
class FeedTabAdFragment : FeedTabListFragment() {
    private lateinit var viewModel: FeedAdViewModel

    override fun bindModel(factory: FeedViewModelFactory) {
        viewModel = ViewModelProvider(this, factory).get(FeedAdViewModel::class.java)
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
