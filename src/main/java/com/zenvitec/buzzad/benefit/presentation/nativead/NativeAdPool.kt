package com.zenvitec.buzzad.benefit.presentation.nativead

/**
 * The native ads the SDK's views show, so that data fetched for one ad (a video's reward data)
 * can be kept on every shown copy of it and found again.
 */
class NativeAdPool {
    interface Action {
        fun onItem(nativeAd: NativeAd)
    }

    private val ads = mutableListOf<NativeAd>()

    fun add(nativeAd: NativeAd) {
        synchronized(ads) { if (ads.none { it === nativeAd }) ads.add(nativeAd) }
    }

    /** Runs [action] on each pooled ad whose ad id is [adId]. */
    fun iterateAds(adId: Int, action: Action) {
        synchronized(ads) { ads.filter { it.ad.id.toInt() == adId } }.forEach { action.onItem(it) }
    }

    companion object {
        @JvmStatic
        val instance = NativeAdPool()
    }
}
