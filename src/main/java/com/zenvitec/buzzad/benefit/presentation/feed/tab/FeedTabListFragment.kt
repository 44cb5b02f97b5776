package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.FeedAuthData
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.error.DefaultFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * The list a feed tab shows: the ad rows of its view model's items, made and bound by the unit's
 * ads adapter (rows of ad networks and HTML ads are not shown), the error view when the loading ends
 * with nothing to show (an empty feed, a failed load, no consent), the next page once the list
 * shows its last item, and the total of the points the ads give for the feed's header.
 */
abstract class FeedTabListFragment : FeedTabFragment() {
    private var feedConfig: FeedConfig? = null
    private var authData: FeedAuthData? = null
    private var scrollListener: FeedFragment.FeedScrollListener? = null
    private var list: RecyclerView? = null
    private var errorLayout: FrameLayout? = null
    private var items: List<FeedListItem> = emptyList()
    private var rows: List<FeedListItem.NativeAdHolder> = emptyList()
    private var totalReward = 0
    private var bound = false

    /** Makes the tab's view model and observes it through the calls below. */
    protected abstract fun bindModel(factory: FeedViewModelFactory)
    protected abstract fun load(refresh: Boolean)
    protected abstract fun shouldAutoLoad(lastPosition: Int): Boolean
    protected abstract fun itemsAvailable(): Boolean
    protected abstract fun updateTotalReward()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        errorLayout = FrameLayout(context).apply { visibility = View.GONE }
        return FrameLayout(context).apply { addView(list); addView(errorLayout) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bound = false
    }

    override fun init(feedConfig: FeedConfig?, feedScrollListener: FeedFragment.FeedScrollListener?, feedAuthData: FeedAuthData) {
        this.feedConfig = feedConfig
        this.scrollListener = feedScrollListener
        this.authData = feedAuthData
        bind()
    }

    override fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener) {
        scrollListener = feedScrollListener
    }

    override fun getTotalReward(): Int = totalReward

    override fun notifyAppBarOffsetChanged() {
        loadIfAtEnd()
    }

    /** A participated ad gives no more points: the total is counted again. */
    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        updateTotalReward()
        super.onParticipated(view, nativeAd)
    }

    override fun refresh() {
        if (bound) load(true)
    }

    private fun bind() {
        val config = feedConfig ?: return
        val auth = authData ?: return
        val list = list ?: return
        if (bound) return
        bound = true
        val adapter = config.buildAdsAdapter()
        adapter.setOnNativeAdEventListener(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.onScroll(dx, dy)
                loadIfAtEnd()
            }
        })
        errorLayout?.addView(DefaultFeedErrorViewHolder().getErrorView(requireActivity()))
        bindModel(FeedViewModelFactory(requireActivity(), config, auth.appId, auth.authToken, auth.userProfie!!))
    }

    protected fun showItems(feedListItems: List<FeedListItem>?) {
        items = feedListItems ?: emptyList()
        rows = items.filter { it is FeedListItem.Ad || it is FeedListItem.CpsAd }.map { it as FeedListItem.NativeAdHolder }
        (list?.adapter as? AdsAdapter<*>)?.setAds(rows.map { it.nativeAd })
    }

    /** When the loading ends, the error view shows if there is nothing to show. */
    protected fun showLoading(loading: Boolean?) {
        if (loading == false) {
            errorLayout?.visibility = if (itemsAvailable()) View.GONE else View.VISIBLE
        }
    }

    protected fun showTotalReward(reward: Int?) {
        totalReward = reward ?: 0
        totalRewardSubject.onNext(totalReward)
    }

    /** Loads the next page once the last ad shown is at (or past) the end of the model's items. */
    protected fun loadIfAtEnd() {
        val manager = list?.layoutManager as? LinearLayoutManager ?: return
        if (!bound) return
        val last = manager.findLastVisibleItemPosition()
        val position = if (last in rows.indices) items.indexOf(rows[last] as FeedListItem) else -1
        if (shouldAutoLoad(position)) load(false)
    }
}
