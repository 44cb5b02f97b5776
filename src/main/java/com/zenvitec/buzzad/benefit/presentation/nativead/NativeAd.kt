package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign

/** An ad of a unit, as the feed shows it, with what the user has done with it so far. */
class NativeAd(val ad: Ad, override val unitId: String) : NativeCampaign {
    private val extras = mutableMapOf<String, Any>()

    override val id: Long get() = ad.id
    override val clickBeacons: List<String> get() = ad.clickBeacons
    val isImpressed: Boolean get() = ad.isImpressed
    var isClicked: Boolean = false
        internal set
    override var isParticipated: Boolean = false
        internal set

    /** The points still to be had: none once the user took part. */
    val availableReward: Int get() = if (isParticipated) 0 else ad.reward

    override fun hasExtra(key: String) = extras.containsKey(key)
    override fun getExtra(key: String): Any? = extras[key]
    override fun setExtra(key: String, value: Any) {
        extras[key] = value
    }

    fun putExtra(key: String, value: Any) = setExtra(key, value)

    companion object {
        @JvmStatic
        fun fromAd(ad: Ad, unitId: String) = NativeAd(ad, unitId)
    }
}
