package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * Lists native ads, one NativeAdView row each. Subclasses make the rows and bind an ad to a row;
 * the listener given here gets the events of every row.
 */
abstract class AdsAdapter<VH : AdsAdapter.NativeAdViewHolder> : RecyclerView.Adapter<VH>() {

    open class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val nativeAds = mutableListOf<NativeAd>()
    private var listener: NativeAdView.OnNativeAdEventListener? = null

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, nativeAd: NativeAd)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, nativeAds[position])
        listener?.let { (holder.itemView as? NativeAdView)?.addOnNativeAdEventListener(it) }
    }

    override fun getItemCount(): Int = nativeAds.size

    fun setAds(ads: List<NativeAd>) {
        nativeAds.clear()
        nativeAds.addAll(ads)
        notifyDataSetChanged()
    }

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        this.listener = listener
    }
}
