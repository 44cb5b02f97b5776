/*
 * Callbacks a host receives for a feed banner's clicks, impressions and load outcome.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

interface FeedBannerAdEventListener {
    fun onClicked()
    fun onImpressed()
    fun onAdLoaded()
    fun onAdLoadFailed(t: Throwable)
}
