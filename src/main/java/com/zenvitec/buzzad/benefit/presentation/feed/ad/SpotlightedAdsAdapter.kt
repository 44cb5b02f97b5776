/*
 * Shows a horizontally scrolling strip of spotlighted ads as a single row of an outer list, plus a
 * button that opens a lowest-price dialog. The ads live in an inner ListAdapter that diffs by ad
 * id and passes view creation and binding to the supplied AdsAdapter, sizing each card to 90% of
 * the strip's width. The outer adapter reports a row only when it holds more than one ad. After
 * the row is created and bound, a one-shot layout listener on the inner list asks the UiRefresher
 * to refresh that row's position once the list has laid out.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedLowestPriceDialog
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter.NativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

class SpotlightedAdsAdapter(
    private val unitId: String,
    private val adsAdapter: AdsAdapter<NativeAdViewHolder>,
    private val fragmentManager: FragmentManager,
    private val refresher: UiRefresher,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface UiRefresher {
        fun onUiRefreshNeeded(position: Int)
    }

    /**
     * This listener is created for each outer view holder and attached in setupItemsList. It is
     * null once it has fired, so later binds attach nothing.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Holds the outer row position last bound, and is cleared once reported.
     */
    private var pendingPosition: Int? = null

    private fun createLayoutChangeListener(): View.OnLayoutChangeListener {
        return object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // The listener removes itself on its first call, so the refresh runs once per
                // attach. It then reports the pending position and clears it, and requests no
                // refresh if nothing is pending.
                view?.removeOnLayoutChangeListener(this)
                layoutChangeListener = null
                pendingPosition?.let {
                    refresher.onUiRefreshNeeded(it)
                    pendingPosition = null
                }
            }
        }
    }

    private val wrapperListAdapter =
        object : ListAdapter<NativeAd, NativeAdViewHolder>(
            object : DiffUtil.ItemCallback<NativeAd>() {
                override fun areItemsTheSame(oldItem: NativeAd, newItem: NativeAd): Boolean {
                    return oldItem.ad.id == newItem.ad.id
                }

                // Contents count as the same whenever the ids match, so a new NativeAd with the
                // same ad id is not rebound.
                override fun areContentsTheSame(oldItem: NativeAd, newItem: NativeAd): Boolean {
                    return areItemsTheSame(oldItem, newItem)
                }
            },
        ) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
                return adsAdapter.onCreateViewHolder(parent, viewType).also {
                    // Each card is resized as it is created, using the inner list's width at that
                    // moment.
                    resizeItemView(it.itemView, parent)
                }
            }

            override fun onBindViewHolder(holder: NativeAdViewHolder, position: Int) {
                adsAdapter.onBindViewHolder(holder, getItem(position))
            }

            fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
                adsAdapter.setOnNativeAdEventListener(listener)
            }
        }

    private fun setupLowestPriceButton(parent: View) {
        val lowestPriceMoreButton = parent.findViewById<View>(R.id.lowestPriceMoreButton)
        lowestPriceMoreButton.setOnClickListener {
            FeedEventTracker(unitId).trackEvent(FeedEventTracker.EventType.FEED_CLICK, FeedEventTracker.EventName.LOWEST_PRICE_GUARANTEED)

            FeedLowestPriceDialog().show(
                fragmentManager,
                "om.zenvitec.buzzad.benefit.presentation.feed.FeedLowestPriceDialog",
            )
        }
    }

    private fun resizeItemView(view: View, parent: ViewGroup) {
        val layoutParams = view.layoutParams

        // For example, a 1080 px wide list gives 1080 × 0.9 = 972.0, which truncates to 972 px
        // cards.
        val itemWidth = (parent.width * 0.9).toInt()
        layoutParams.width = itemWidth
        view.layoutParams = layoutParams
        view.requestLayout()
    }

    private fun setupItemsList(recyclerView: RecyclerView) {
        val lm = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        // Prefetches two inner items when the nested strip is about to come into view in the outer
        // list.
        lm.initialPrefetchItemCount = 2
        recyclerView.layoutManager = lm
        recyclerView.adapter = wrapperListAdapter
        // The layout listener exists only between onCreateViewHolder and its first firing, so it
        // is attached only on binds within that window.
        layoutChangeListener?.let { recyclerView.addOnLayoutChangeListener(it) }
    }

    override fun getItemCount(): Int {
        val ads = wrapperListAdapter.itemCount
        // With 0 or 1 ads the strip is hidden as 0 rows, and with 2 or more ads it is exactly 1
        // row.
        return if (ads <= 1) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is recorded so the layout listener can report which outer row to refresh
        // once the inner list lays out.
        pendingPosition = position
        val itemsList: RecyclerView = holder.itemView.findViewById(R.id.spotlightedItemsList)
        setupItemsList(itemsList)
        setupLowestPriceButton(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bz_view_feed_spotlighted_list, parent, false)
        layoutChangeListener = createLayoutChangeListener()
        return object : RecyclerView.ViewHolder(view) {}
    }

    fun setAds(nativeAds: List<NativeAd>) {
        // submitList diffs against the current list by ad id on a background thread, and the outer
        // row count follows the size of the inner list.
        wrapperListAdapter.submitList(nativeAds)
    }

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        // The listener is passed through the inner adapter to the delegate AdsAdapter.
        wrapperListAdapter.setOnNativeAdEventListener(listener)
    }
}
