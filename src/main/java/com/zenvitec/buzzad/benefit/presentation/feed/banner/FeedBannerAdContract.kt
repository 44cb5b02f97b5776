/*
 * Splits the feed banner into view and presenter: the view supplies its Android view, its context
 * and an ADN banner binder wired to an event listener. The presenter loads a unit's banner and
 * follows pause, resume and destroy.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context

import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider

internal interface FeedBannerAdContract {
    interface View {
        fun getView(): android.view.View
        fun getContext(): Context
        fun getBannerViewBinder(eventListener: SdkBannerProvider.BannerAdEventListener): AdnBannerViewBinder
    }

    interface Presenter {
        fun load(unitId: String, feedBannerAdEventListener: FeedBannerAdEventListener? = null)
        fun pause()
        fun resume()
        fun destroy()
    }
}
