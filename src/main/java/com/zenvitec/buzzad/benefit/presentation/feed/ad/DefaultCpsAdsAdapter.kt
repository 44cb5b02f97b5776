/*
 * Creates and binds the shopping ad card for a feed list of native ads. onCreateViewHolder
 * inflates the card, whose root is a NativeAdView. onBindViewHolder fills the media view with the
 * ad's creative, shows a toast on video errors, and fills the category and compare-price views
 * from the ad's product. It then binds the CTA through a CtaPresenter and registers the CTA and
 * media views as clickable before handing the NativeAdView its ad. Click and participation events
 * rebind the CTA.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter.NativeAdViewHolder
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener

class DefaultCpsAdsAdapter : AdsAdapter<NativeAdViewHolder>() {

    companion object {}

    override fun onBindViewHolder(holder: NativeAdViewHolder, nativeAd: NativeAd) {
        // The cast holds because onCreateViewHolder only makes holders whose itemView is the
        // NativeAdView root.
        val nativeAdView = holder.itemView as NativeAdView
        val ad = nativeAd.ad

        val mediaView = nativeAdView.findViewById<MediaView>(R.id.mediaView)
        val categoryText = nativeAdView.findViewById<TextView>(R.id.categoryText)
        val ctaView = nativeAdView.findViewById<CtaView>(R.id.ctaView)
        val comparePriceButton = nativeAdView.findViewById<View>(R.id.comparePriceButton)

        mediaView.setCreative(ad.creative)

        mediaView.setVideoEventListener(object : VideoEventListener {
            override fun onError(videoErrorStatus: VideoErrorStatus, errorMessage: String) {
                // The video error message is shown to the user as a short toast, and the other
                // video callbacks do nothing.
                errorMessage?.let { Toast.makeText(mediaView.context, it, Toast.LENGTH_SHORT).show() }
            }

            override fun onLanding() {}

            override fun onPause() {}

            override fun onReplay() {}

            override fun onResume() {}

            override fun onVideoEnded() {}

            override fun onVideoStarted() {}
        })

        // Category and compare-price views are filled from the ad's product. Without one,
        // both are hidden.
        ad.product?.let {
            // The text is set even when it is empty, and visibility then decides whether it shows,
            // so a null or empty category hides the view.
            categoryText.text = it.category
            if (!TextUtils.isEmpty(it.category)) {
                categoryText.visibility = View.VISIBLE
            } else {
                categoryText.visibility = View.GONE
            }

            // The button appears only for a non-null, non-empty priceCheckUrl. Its listener
            // carries this product and ad, so a tap opens that URL and is tracked under the ad's
            // unit.
            if (it.priceCheckUrl?.isNotEmpty() == true) {
                comparePriceButton.visibility = View.VISIBLE
                comparePriceButton.setOnClickListener(ComparePriceClickListener(it, categoryText, comparePriceButton, nativeAd))
            } else {
                comparePriceButton.visibility = View.GONE
            }
        } ?: run {
            categoryText.visibility = View.GONE
            comparePriceButton.visibility = View.GONE
            // Clearing the listener keeps a recycled card from opening a previous ad's URL.
            comparePriceButton.setOnClickListener(null)
        }

        val ctaPresenter = CtaPresenter(ctaView)
        ctaPresenter.bind(nativeAd)
        // Only the CTA and media views are passed as clickable views. The compare-price button
        // handles its own taps.
        val clickableViews: MutableCollection<View> = ArrayList()
        clickableViews.add(ctaView)
        clickableViews.add(mediaView)
        nativeAdView.setMediaView(mediaView)
        nativeAdView.setClickableViews(clickableViews)
        nativeAdView.setNativeAd(nativeAd)
        nativeAdView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
            override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}

            override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
                // After a click or participation, the CTA is rebound with the NativeAd that the
                // event carries, so the button is redrawn from that ad.
                ctaPresenter.bind(nativeAd)
            }

            override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                ctaPresenter.bind(nativeAd)
            }

            override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}

            override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {}
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        // The inflated root is cast to NativeAdView, so bz_view_feed_shopping_ad must have a
        // NativeAdView as its root, or this throws a ClassCastException.
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.bz_view_feed_shopping_ad, parent, false) as NativeAdView

        return NativeAdViewHolder(rootView)
    }
}
