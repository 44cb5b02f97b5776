package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.FeedAuthData
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.feed.FeedDividerItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SpotlightedAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.PrivacyPolicyItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.error.DefaultFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * The list a feed tab shows: its view model's rows by their view type (the ad rows made and bound
 * by the tab's ads adapter, the ad network rows, the spotlight row and the privacy policy banner
 * kept at the bottom of a short list; the filter, sort, article and HTML rows are not shown), with
 * the unit's separators, the error view when the loading ends with nothing to show (an empty feed,
 * a failed load, no consent), the next page once the list shows its last item, and the total of
 * the points the ads give for the feed's header.
 */
abstract class FeedTabListFragment : FeedTabFragment() {
    private var feedConfig: FeedConfig? = null
    private var authData: FeedAuthData? = null
    private var scrollListener: FeedFragment.FeedScrollListener? = null
    private var list: RecyclerView? = null
    private var errorLayout: FrameLayout? = null
    private var items: List<FeedListItem> = emptyList()
    private var rows: List<FeedListItem> = emptyList()
    private var totalReward = 0
    private var bound = false
    private lateinit var model: Model

    /** The spotlight row's list of the tab, if it has one. */
    protected var spotlight: SpotlightedAdsAdapter? = null

    /** Rebinds the row once the spotlight's list is laid out (after the list's layout pass). */
    protected val spotlightRefresher = object : SpotlightedAdsAdapter.UiRefresher {
        override fun onUiRefreshNeeded(position: Int) {
            list?.post { list?.adapter?.notifyItemChanged(position) }
        }
    }

    /** The unit's adapter of the tab's ad rows. */
    protected abstract fun buildAdsAdapter(config: FeedConfig): AdsAdapter<AdsAdapter.NativeAdViewHolder>

    /** The ad network's renderer of an ad network row; null while not (or not) filled. */
    protected open fun sdkRenderer(nativeAd: NativeAd): SdkRenderer? = null

    /** Makes the tab's view model and hands it to [observe]. */
    protected abstract fun bindModel(config: FeedConfig, factory: FeedViewModelFactory)

    /** The tab's view model as the list uses it: its live data and its calls. */
    protected class Model(
        val feedListItems: LiveData<List<FeedListItem>>,
        val loading: LiveData<Boolean>,
        val totalReward: LiveData<out Int?>,
        val loadIfSpaceAvailable: LiveData<Void>,
        val load: (Boolean) -> Unit,
        val shouldAutoLoad: (Int) -> Boolean,
        val itemsAvailable: () -> Boolean,
        val updateTotalReward: () -> Unit,
    )

    /** Shows the model's items, loading end and total, and the next page when it asks for one. */
    protected fun observe(model: Model) {
        this.model = model
        model.feedListItems.observe(viewLifecycleOwner) { showItems(it) }
        model.loading.observe(viewLifecycleOwner) { showLoading(it) }
        model.totalReward.observe(viewLifecycleOwner) { showTotalReward(it) }
        model.loadIfSpaceAvailable.observe(viewLifecycleOwner) { loadIfAtEnd() }
    }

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
        model.updateTotalReward()
        super.onParticipated(view, nativeAd)
    }

    override fun refresh() {
        if (bound) model.load(true)
    }

    private fun bind() {
        val config = feedConfig ?: return
        val auth = authData ?: return
        val list = list ?: return
        if (bound) return
        bound = true
        val adapter = buildAdsAdapter(config)
        adapter.setOnNativeAdEventListener(this)
        list.adapter = RowsAdapter(adapter)
        list.addItemDecoration(FeedDividerItemDecoration(config, list.layoutManager as LinearLayoutManager))
        list.addItemDecoration(PrivacyPolicyItemDecoration())
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.onScroll(dx, dy)
                loadIfAtEnd()
            }
        })
        errorLayout?.addView(DefaultFeedErrorViewHolder().getErrorView(requireActivity()))
        bindModel(config, FeedViewModelFactory(requireActivity(), config, auth.appId, auth.authToken, auth.userProfie!!))
    }

    protected open fun showItems(feedListItems: List<FeedListItem>?) {
        items = feedListItems ?: emptyList()
        rows = items.filter {
            it is FeedListItem.Ad || it is FeedListItem.CpsAd || it is FeedListItem.SdkAd ||
                it == FeedListItem.Spotlight || it == FeedListItem.PrivacyPolicy
        }
        list?.adapter?.notifyDataSetChanged()
    }

    /** The model's item at [index] changed (an ad network row was filled or failed). */
    protected fun showItemChanged(index: Int) {
        val row = rows.indexOf(items.getOrNull(index) ?: return)
        if (row >= 0) list?.adapter?.notifyItemChanged(row)
    }

    /** When the loading ends, the error view shows if there is nothing to show. */
    private fun showLoading(loading: Boolean?) {
        if (loading == false) {
            errorLayout?.visibility = if (model.itemsAvailable()) View.GONE else View.VISIBLE
        }
    }

    private fun showTotalReward(reward: Int?) {
        totalReward = reward ?: 0
        totalRewardSubject.onNext(totalReward)
    }

    /** Loads the next page once the last ad shown is at (or past) the end of the model's items. */
    private fun loadIfAtEnd() {
        val manager = list?.layoutManager as? LinearLayoutManager ?: return
        if (!bound) return
        val last = manager.findLastVisibleItemPosition()
        val position = if (last in rows.indices) items.indexOf(rows[last]) else -1
        if (model.shouldAutoLoad(position)) model.load(false)
    }

    private inner class RowsAdapter(
        private val adsAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val sdkAdsAdapter = SdkAdsAdapter()

        override fun getItemCount(): Int = rows.size

        override fun getItemViewType(position: Int): Int = rows[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            FeedListItem.ViewType.SDK_AD.ordinal -> sdkAdsAdapter.onCreateViewHolder(parent, viewType)
            FeedListItem.ViewType.SPOTLIGHT.ordinal -> spotlight!!.onCreateViewHolder(parent, viewType)
            FeedListItem.ViewType.PRIVACY_POLICY.ordinal -> object : RecyclerView.ViewHolder(FeedPrivacyPolicyBanner(parent.context)) {}
            else -> adsAdapter.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val row = rows[position]) {
                is FeedListItem.SdkAd -> sdkAdsAdapter.onBindViewHolder(holder, sdkRenderer(row.nativeAd), row.nativeAd)
                is FeedListItem.NativeAdHolder -> {
                    adsAdapter.onBindViewHolder(holder as AdsAdapter.NativeAdViewHolder, row.nativeAd)
                    (holder.itemView as? NativeAdView)?.addOnNativeAdEventListener(this@FeedTabListFragment)
                }
                FeedListItem.Spotlight -> spotlight?.onBindViewHolder(holder, position)
                else -> {}
            }
        }
    }
}
