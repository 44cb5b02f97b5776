package com.naver.gfpsdk

/**
 * Sealed, so a when over these three cases needs no else branch.
 */
sealed interface AdMuteAction {
    data class AdMute(override val adMuteFeedbacks: List<AdMuteInfo>) : AdMuteAction, AdListProvider

    data class OptOut(override val privacyUrl: String, override val adMuteFeedbacks: List<AdMuteInfo>) :
        AdMuteAction,
        Identifiable,
        AdListProvider

    data class Privacy(override val privacyUrl: String) : AdMuteAction, Identifiable
}
