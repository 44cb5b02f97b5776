/*
 * Three ad-mute actions share one sealed interface: AdMute carries only a feedback list, Privacy
 * only a URL, and OptOut both, returning the URL as its identifier and the list from getAdList.
 */
package com.naver.gfpsdk

sealed interface AdMuteAction {
    data class AdMute(private val adMuteFeedbacks: List<AdMuteInfo>) : AdMuteAction, AdListProvider {
        override fun getAdList() = adMuteFeedbacks
    }

    data class OptOut(private val privacyUrl: String, private val adMuteFeedbacks: List<AdMuteInfo>) :
        AdMuteAction,
        Identifiable,
        AdListProvider {
        override fun getIdentifier() = privacyUrl
        override fun getAdList() = adMuteFeedbacks
    }

    data class Privacy(private val privacyUrl: String) : AdMuteAction, Identifiable {
        override fun getIdentifier() = privacyUrl
    }
}
