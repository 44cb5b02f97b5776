package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Ad

/** An ad of a unit, as the feed shows it, with what the user has done with it so far. */
class NativeAd(val ad: Ad, val unitId: String) {
    val isImpressed: Boolean get() = ad.isImpressed
    var isClicked: Boolean = false
        internal set
    var isParticipated: Boolean = false
        internal set

    /** The points still to be had: none once the user took part. */
    val availableReward: Int get() = if (isParticipated) 0 else ad.reward

    companion object {
        @JvmStatic
        fun fromAd(ad: Ad, unitId: String) = NativeAd(ad, unitId)
    }
}
