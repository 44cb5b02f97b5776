/*
 * Adapts a Fennera RectBannerView to the Google mediation banner contract. loadAd reads the spot
 * size and ad unit from the mediation configuration, builds the view and starts the request with
 * this object as its listener. Fennera then reports back through onLoadedAdInfo. On success it
 * hands this object to the load callback and keeps the returned MediationBannerAdCallback for
 * later click reports. getView depends on loadAd having run first.
 */
package com.telsarix.v3mobilesecurity.ad.banner

import android.view.View
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.fennera.sdk.RectBannerView
import com.fennera.sdk.callback.iFenneraBannerCallback

class FenneraBannerListener(
    private val mediationBannerAdConfiguration: MediationBannerAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : iFenneraBannerCallback, MediationBannerAd {

    private var bannerAdCallback: MediationBannerAdCallback? = null

    /**
     * Set only in loadAd; reading it earlier, as getView would, throws because the property is
     * lateinit.
     */
    private lateinit var mBannerView: RectBannerView

    override fun getView(): View {
        return mBannerView
    }

    fun loadAd() {
        // Bundle.getInt gives 0 when the extra is absent, so a missing spot size falls to the else
        // branch and yields BANNER_320x50.
        val spotSize = mediationBannerAdConfiguration.mediationExtras.getInt("EXTRA_SPOT_SIZE")

        // Maps the mediation spot size to a Fennera banner size
        val fenneraSpotSize = when (spotSize) {
            1 -> "BANNER_320x100"
            2 -> "BANNER_300x250"
            else -> "BANNER_320x50"
        }

        val fenneraAdUnitId = mediationBannerAdConfiguration.serverParameters.getString("parameter")

        mBannerView =
            RectBannerView(mediationBannerAdConfiguration.context, fenneraSpotSize).apply {
                setBannerUnitId(fenneraAdUnitId)
            }

        VmdLogger.debug { "FenneraBannerListener, loadAd, FenneraBanner loaded request, spotSize: $spotSize, fennera size: $fenneraSpotSize" }

        // The listener is attached before loadAd so that the result reaches onLoadedAdInfo.
        mBannerView.setAdListener(this)
        mBannerView.loadAd()
    }

    override fun onAdClicked() {
        VmdLogger.debug { "FenneraBannerListener, onAdClicked, FenneraBanner clicked" }
        bannerAdCallback?.onAdOpened()
        // Each click reports opened, left application and clicked, in that order, through the
        // callback kept from onSuccess.
        bannerAdCallback?.onAdLeftApplication()
        bannerAdCallback?.reportAdClicked()
    }

    override fun onLoadedAdInfo(result: Boolean, msg: String?) {
        if (result) {
            VmdLogger.debug { "FenneraBannerListener, onLoadedAdInfo, FenneraBanner loaded" }
            // onSuccess returns the callback used for all later reports; until this runs, the safe
            // calls skip the click and close reports.
            bannerAdCallback = mediationAdLoadCallback.onSuccess(this)
            bannerAdCallback?.reportAdImpression()
        } else {
            VmdLogger.debug { "FenneraBannerListener, onLoadedAdInfo, FenneraBanner failed : $msg" }
            // Reports code -1, with an empty message when Fennera gives none.
            mediationAdLoadCallback.onFailure(AdError(-1, msg ?: "", "FenneraBanner"))
            // bannerAdCallback is only non-null here if an earlier load on this object succeeded.
            bannerAdCallback?.onAdClosed()
        }
    }
}
