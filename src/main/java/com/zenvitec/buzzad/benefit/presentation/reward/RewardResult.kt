package com.zenvitec.buzzad.benefit.presentation.reward

/** What a native ad's reward request brought back: the points given, or the error that stopped it. */
class RewardResult @JvmOverloads constructor(val reward: Int, val error: Throwable? = null) {
    companion object {
        @JvmStatic
        fun getNativeAdRewardResultFromException(error: Throwable) = RewardResult(0, error)
    }
}
