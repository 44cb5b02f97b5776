/*
 * Binds a loaded AdFit native ad to the views an AdnViewBinder provides. render first registers
 * the optional click listener, then builds an AdFitNativeAdLayout and binds the binder to it;
 * destroy unbinds. The layout is built by re-parenting the children of the container and media
 * views into AdFit's own view types, so the app's view tree changes in place.
 */
package com.zenvitec.adnadloader.adfit

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.imageloader.ImageLoader
import com.kakao.adfit.ads.na.AdFitMediaView
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLayout
import com.kakao.adfit.ads.na.AdFitNativeAdView

class AdFitRenderer(private val adFitNativeAdBinder: AdFitNativeAdBinder) : SdkRenderer() {

  override fun render(adnViewBinder: AdnViewBinder, imageLoader: ImageLoader) {
    // With no listener in the view binder, no click listener is set on the AdFit binder.
    adnViewBinder.sdkAdClickListener?.let {
      setSdkAdClickListener(it)
    }
    val nativeAdLayout = buildLayout(adnViewBinder)
    adFitNativeAdBinder.bind(nativeAdLayout)
  }

  private fun buildLayout(adnViewBinder: AdnViewBinder): AdFitNativeAdLayout {
    val nativeAdViewBuilder = AdFitNativeAdLayout.Builder(createNativeAdView(adnViewBinder.containerView))
      .setTitleView(adnViewBinder.titleTextView)
      .setMediaView(createMediaView(adnViewBinder.mediaView))

    adnViewBinder.bodyTextView?.let {
      nativeAdViewBuilder.setBodyView(it)
    }

    adnViewBinder.profileIconView?.let {
      nativeAdViewBuilder.setProfileIconView(it)
    }

    adnViewBinder.profileNameTextView?.let {
      nativeAdViewBuilder.setProfileNameView(it)
    }

    // The CTA view is not registered with AdFit, so its click is forwarded to the title view
    adnViewBinder.ctaView?.setOnClickListener {
      adnViewBinder.titleTextView.performClick()
    }

    // addView returns Unit, so let never yields null, and the throw happens only when
    // sponsoredLayout is null; by then the other views are already set on the builder and the CTA
    // listener is already attached.
    adnViewBinder.sponsoredLayout?.let {
      addSponsoredText(it)
    } ?: throw RuntimeException("sponsoredLayout is required for AdFit Native Ad")

    return nativeAdViewBuilder.build()
  }

  private fun setSdkAdClickListener(sdkAdClickListener: SdkAdClickListener) {
    adFitNativeAdBinder.setOnAdClickListener(object : AdFitNativeAdBinder.OnAdClickListener {
      override fun onAdClicked(view: View) {
        sdkAdClickListener.onAdClicked(view)
      }
    })
  }

  private fun createNativeAdView(containerView: ViewGroup): AdFitNativeAdView {
    val adFitNativeAdView = AdFitNativeAdView(containerView.context)
    wrapChildren(containerView, adFitNativeAdView)
    return adFitNativeAdView
  }

  private fun createMediaView(mediaView: ViewGroup): AdFitMediaView {
    val adFitMediaView = AdFitMediaView(mediaView.context)
    wrapChildren(mediaView, adFitMediaView)
    return adFitMediaView
  }

  /**
   * Moves every child of parentView into subParentView, then makes subParentView the only child of
   * parentView; for example, a container with three children ends up holding one wrapper that
   * holds those three.
   */
  private fun wrapChildren(parentView: ViewGroup, subParentView: ViewGroup) {
    // The wrapper copies the width and height of the parent's own layout params.
    subParentView.layoutParams = FrameLayout.LayoutParams(parentView.layoutParams)

    // Children are collected first because removing views while walking them by index would shift
    // the indices, and a view must leave its old parent before it can be added to a new one.
    val copy = ArrayList<View>()
    for (i in 0 until parentView.childCount) {
      copy.add(parentView.getChildAt(i))
    }

    parentView.removeAllViews()

    for (view in copy) {
      subParentView.addView(view)
    }
    parentView.addView(subParentView)
  }

  private fun addSponsoredText(sponsoredLayout: ViewGroup) {
    sponsoredLayout.addView(createSponsoredTextView(sponsoredLayout.context))
  }

  override fun destroy() {
    adFitNativeAdBinder.unbind()
  }

}
