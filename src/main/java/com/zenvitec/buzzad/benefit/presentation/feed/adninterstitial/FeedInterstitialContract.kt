/*
 * Declares the two sides of the feed interstitial screen. The presenter receives the unit id and
 * the load, click and destroy events. The view shows loading and errors, and shows either a native
 * ad or an SDK renderer paired with its ad.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

import android.content.Context

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

interface FeedInterstitialContract {
    interface Presenter {
        fun isInitialized(): Boolean
        fun init(unitId: String)
        fun onDestroy()
        fun load()
        fun onClicked(ad: Ad)
        fun canCloseDialog(): Boolean
    }

    interface View {
        fun getInterstitialView(): android.view.View
        fun getInterstitialContext(): Context
        fun hideLoading()
        fun showAd(nativeAd: NativeAd)
        fun showAd(sdkRenderer: SdkRenderer, ad: Ad)
        fun showLoading()
        fun showError()
    }
}
