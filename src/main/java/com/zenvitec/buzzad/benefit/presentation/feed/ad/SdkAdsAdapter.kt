/*
 * A RecyclerView adapter whose items are FrameLayout containers for an ad drawn by an external SDK
 * renderer. It reports zero items and leaves the standard bind empty. Callers create holders with
 * onCreateViewHolder and bind them through the overload that takes a renderer and a NativeAd. That
 * bind inflates a NativeAdView, swaps it into the container, maps its sub-views into an
 * AdnViewBinder for the renderer to fill, then binds the CTA and the NativeAd itself. A null
 * renderer collapses the container instead.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

class SdkAdsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Left empty because binding needs the renderer and the ad; with zero items RecyclerView never
     * calls it itself.
     */
    @Deprecated("SDK Ads Adapter requires Ad info")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, sdkRenderer: SdkRenderer?, nativeAd: NativeAd) {
        // The holder's item view must be a FrameLayout or this cast throws ClassCastException.
        val sdkAdContainer: FrameLayout = holder.itemView as FrameLayout

        if (sdkRenderer != null) {
            // Inflated without attaching so the old content can be removed first; rebinding the
            // same holder replaces the ad view instead of stacking a second one.
            val customView = LayoutInflater.from(sdkAdContainer.context).inflate(R.layout.bz_view_feed_ad, sdkAdContainer, false)
            val nativeAdView = customView as NativeAdView

            sdkAdContainer.run {
                removeAllViews()
                addView(nativeAdView)
            }

            val nativeAdContainerView: ViewGroup = customView.findViewById(R.id.nativeAdContainerView)
            val textDescription: TextView = customView.findViewById(R.id.textDescription)
            val mediaView: ViewGroup = customView.findViewById(R.id.mediaView)
            // The container, description and media views are required by the builder; icon, title,
            // CTA and sponsored views are optional. SDK clicks are forwarded to the NativeAdView.
            val adnViewBinder = AdnViewBinder.Builder(nativeAdContainerView, textDescription, mediaView)
                .setProfileIconView(customView.findViewById<ImageView>(R.id.imageIcon))
                .setProfileNameTextView(customView.findViewById<TextView>(R.id.textTitle))
                .setCtaView(customView.findViewById<ViewGroup>(R.id.ctaView))
                .setSponsoredLayout(customView.findViewById<ViewGroup>(R.id.sponsoredLayout))
                .setSdkAdClickListener(object : SdkAdClickListener {
                    override fun onAdClicked(view: View) {
                        customView.onSdkAdClicked()
                    }
                })
                .build()

            sdkRenderer.render(adnViewBinder, BuzzImageLoader(nativeAdView.context))

            val ctaView: CtaView = customView.findViewById(R.id.ctaView)
            // The CTA is bound now and bound again on participation and click, using the ad passed
            // to those callbacks.
            val ctaPresenter = CtaPresenter(ctaView)
            ctaPresenter.bind(nativeAd)

            // The media view is looked up again by the same id, this time typed as MediaView, and
            // set before the NativeAd.
            customView.setMediaView(customView.findViewById<MediaView>(R.id.mediaView))
            customView.setNativeAd(nativeAd)
            customView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {

                override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                    ctaPresenter.bind(nativeAd)
                }

                override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
                }

                override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                }

                override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
                }

                override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
                    ctaPresenter.bind(nativeAd)
                }
            })

            setViewVisible(sdkAdContainer, true)
        } else {
            setViewVisible(sdkAdContainer, false)
        }
    }

    /**
     * Sizes are zeroed as well as visibility so a collapsed holder takes no space in the list. The
     * view must already have layout params, and reassigning them requests a new layout.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        val layoutParams = view.layoutParams

        if (visible) {
            view.visibility = View.VISIBLE
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            view.visibility = View.GONE
            layoutParams.width = 0
            layoutParams.height = 0
        }

        view.layoutParams = layoutParams
    }

    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.bzv_view_feed_sdk_ad_container, parent, false)

        // An anonymous holder that caches no views; binding looks every view up again.
        return object : RecyclerView.ViewHolder(itemView) {}
    }
}
