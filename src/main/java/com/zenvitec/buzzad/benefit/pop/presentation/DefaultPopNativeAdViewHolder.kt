/*
 * Inflates a native ad layout, fills it with an ad's title, icon, description, media and
 * call-to-action, and relays the ad view's events to listeners set by the caller. getView must run
 * before bind, since it creates the view that bind fills. The holder registers itself on each
 * inflated view and passes click, impression, participation and reward events to one optional
 * listener. Video events from the media view go to another. Subclasses can change how the
 * call-to-action view is set up and bound.
 */
package com.zenvitec.buzzad.benefit.pop.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.media.CtaPresenter
import com.zenvitec.buzzad.benefit.presentation.media.CtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener
import com.zenvitec.imageloader.ImageLoader

open class DefaultPopNativeAdViewHolder(private val context: Context) : NativeAdView.OnNativeAdEventListener {
    /**
     * Set only by getView and read by bind, so calling bind first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adView: NativeAdView
    /**
     * Optional outer listener; ad events that arrive while it is unset are dropped.
     */
    private var onNativeAdListener: NativeAdView.OnNativeAdEventListener? = null
    private var videoEventListener: VideoEventListener? = null

    /**
     * Each looked-up id must exist in the view from getView, because every result is stored in a
     * non-null variable.
     */
    fun bind(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        val creative = ad.creative
        val creativeType = creative?.type
        val mediaView: MediaView = adView.findViewById(R.id.mediaView)
        val titleLayout: LinearLayout = adView.findViewById(R.id.titleLayout)
        val textTitle: TextView = adView.findViewById(R.id.textTitle)
        val imageIcon: ImageView = adView.findViewById(R.id.imageIcon)
        val textDescription: TextView = adView.findViewById(R.id.textDescription)
        val ctaView: CtaView = adView.findViewById(R.id.ctaView)
        mediaView.setCreative(ad.creative)
        // The wrapper reads videoEventListener at each event, so a listener set after bind still
        // receives later events.
        mediaView.setVideoEventListener(object : VideoEventListener {
            override fun onVideoStarted() {
                videoEventListener?.onVideoStarted()
            }

            override fun onReplay() {
                videoEventListener?.onReplay()
            }

            override fun onLanding() {
                videoEventListener?.onLanding()
            }

            override fun onVideoEnded() {
                videoEventListener?.onVideoEnded()
            }

            // Shows the error message as a short toast before forwarding the error.
            override fun onError(errorStatus: VideoErrorStatus, message: String) {
                message?.let {
                    Toast.makeText(mediaView.context, message, Toast.LENGTH_SHORT).show()
                }
                videoEventListener?.onError(errorStatus, message)
            }

            override fun onPause() {
                videoEventListener?.onPause()
            }

            override fun onResume() {
                videoEventListener?.onResume()
            }
        })
        textTitle.text = ad.title
        // Image creatives hide the title row and the description; any other type, or a null
        // creative, shows them.
        titleLayout.visibility = if (Creative.Type.IMAGE == creativeType) View.GONE else View.VISIBLE

        // A new loader is created on every bind to load the icon URL into imageIcon.
        val buzzImageLoader: ImageLoader = BuzzImageLoader(context)
        val iconUrl = ad.iconUrl
        buzzImageLoader.displayImage(iconUrl, imageIcon)
        textDescription.text = ad.description
        textDescription.visibility =
            if (Creative.Type.IMAGE == creativeType) View.GONE else View.VISIBLE

        // Goes through the overridable bindCtaView so a subclass can replace the default
        // CtaPresenter binding.
        bindCtaView(nativeAd, ctaView)

        // Only these four views are registered as clickable; the icon is left out.
        val clickableViews = mutableListOf<View>()
        clickableViews.add(ctaView)
        clickableViews.add(mediaView)
        clickableViews.add(titleLayout)
        clickableViews.add(textDescription)
        adView.setMediaView(mediaView)
        adView.setClickableViews(clickableViews)
        adView.setNativeAd(nativeAd)
    }

    open fun bindCtaView(nativeAd: NativeAd, ctaView: CtaView) {
        CtaPresenter(ctaView).bind(nativeAd)
    }

    /**
     * Inflates a fresh view on each call and replaces adView, so bind always targets the latest
     * one. The null root means layout params from the layout's root are not applied.
     */
    fun getView(): NativeAdView {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        adView = layoutInflater.inflate(R.layout.bz_view_feed_ad, null, false) as NativeAdView
        adView.addOnNativeAdEventListener(this)

        // Looked up as nullable here, so a layout without ctaView just skips initCtaView, whereas
        // bind requires it.
        val ctaView: CtaView? = adView.findViewById(R.id.ctaView)
        if (ctaView != null) {
            initCtaView(ctaView)
        }
        return adView
    }

    /**
     * Hook for subclasses, called once per inflated view; the default does nothing.
     */
    open fun initCtaView(ctaView: CtaView) {
    }

    fun setOnNativeAdListener(nativeAdEventListener: NativeAdView.OnNativeAdEventListener) {
        onNativeAdListener = nativeAdEventListener
    }

    fun setVideoEventListener(videoEventListener: VideoEventListener) {
        this.videoEventListener = videoEventListener
    }

    /**
     * Each ad event callback goes to onNativeAdListener unchanged when one is set and is ignored
     * otherwise.
     */
    override fun onClicked(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        onNativeAdListener?.onClicked(nativeAdView, nativeAd)
    }

    override fun onImpressed(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        onNativeAdListener?.onImpressed(nativeAdView, nativeAd)
    }

    override fun onParticipated(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        onNativeAdListener?.onParticipated(nativeAdView, nativeAd)
    }

    override fun onRewardRequested(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        onNativeAdListener?.onRewardRequested(nativeAdView, nativeAd)
    }

    override fun onRewarded(nativeAdView: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {
        onNativeAdListener?.onRewarded(nativeAdView, nativeAd, rewardResult)
    }
}
