/*
 * Gson-mapped banner creative that names its ad network as a string and turns it into an
 * AdnNetwork constant each time adnNetwork is read.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.zenvitec.adnadloader.AdnAdLoadData.AdnNetwork
import com.google.gson.annotations.SerializedName

data class CreativeBannerSdk(
    @SerializedName("network") var network: String,
    @SerializedName("bg_url") val background: String? = null,
    @SerializedName("placement_id") val placementId: String,
    @SerializedName("publisher_id") val publisherId: String? = null,
    @SerializedName("referrer_url") val referrerUrl: String? = null
) : Creative() {
    val adnNetwork: AdnNetwork
        get() {
            // Four server names map to constants with different names; for example, "IGAW_BANNER"
            // yields IGAWORKS_BANNER.
            return when (network) {
                "FIVE" -> AdnNetwork.FIVE_BANNER
                "ADFIT" -> AdnNetwork.ADFIT_BANNER
                "IGAW_BANNER" -> AdnNetwork.IGAWORKS_BANNER
                "IGAW_NATIVE" -> AdnNetwork.IGAWORKS_NATIVE
                else -> {
                    // Any other name must match a constant exactly, because valueOf throws
                    // IllegalArgumentException otherwise and nothing here catches it.
                    AdnNetwork.valueOf(network)
                }
            }
        }
}
