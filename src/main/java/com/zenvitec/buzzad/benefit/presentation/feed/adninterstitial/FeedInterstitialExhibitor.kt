/*
 * Contract for a component that shows an interstitial ad for a unit id and closes it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.adninterstitial

interface FeedInterstitialExhibitor {
    fun closeInterstitialAd()

    fun showInterstitialAd(unitId: String)

    companion object {
        const val EXIT_AD_REQUEST_CODE = 32400
    }
}
