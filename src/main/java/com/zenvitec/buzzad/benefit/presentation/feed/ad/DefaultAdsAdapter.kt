package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter.NativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/** The feed's rows when a unit sets no adapter of its own: the ad's name and its points. */
class DefaultAdsAdapter : AdsAdapter<NativeAdViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_ad, parent, false) as NativeAdView
        return NativeAdViewHolder(view)
    }

    override fun onBindViewHolder(holder: NativeAdViewHolder, nativeAd: NativeAd) {
        val nativeAdView = holder.itemView as NativeAdView
        val titleView = nativeAdView.findViewById<TextView>(R.id.textTitle)
        val ctaView = nativeAdView.findViewById<CtaView>(R.id.ctaView)

        titleView.text = nativeAd.ad.name
        ctaView.setCallToActionText(nativeAdView.context.getString(R.string.bz_feed_ad_reward, nativeAd.ad.reward))

        nativeAdView.setNativeAd(nativeAd)
        nativeAdView.setClickableViews(listOf<View>(titleView, ctaView))
    }
}
