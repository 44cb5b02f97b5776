package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Ad

/** An ad of a unit, as the feed shows it. */
class NativeAd(val ad: Ad, val unitId: String) {
    companion object {
        @JvmStatic
        fun fromAd(ad: Ad, unitId: String) = NativeAd(ad, unitId)
    }
}
