package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnAdLoadData.AdnNetwork

/** A creative filled by an ad network's SDK (feed row SdkAd): the network and its placement. */
data class CreativeSdk(
    @SerializedName("network") val network: String = "",
    @SerializedName("placement_id") val placementId: String = "",
    @SerializedName("publisher_id") val publisherId: String? = null,
    @SerializedName("referrer_url") val referrerUrl: String? = null
) : Creative() {
    /** What the ad network loader needs; server names that differ from AdnNetwork's are mapped. */
    val adnAdLoadData: AdnAdLoadData
        get() {
            val type = when (network) {
                "ADFIT" -> AdnNetwork.ADFIT_NATIVE
                "IGAW_NATIVE" -> AdnNetwork.IGAWORKS_NATIVE
                else -> AdnNetwork.valueOf(network)
            }
            return AdnAdLoadData.Builder(type, placementId).setPublisherId(publisherId).setReferralUrl(referrerUrl).build()
        }
}
