/*
 * Acts as a custom mediation banner for Google Mobile Ads that shows a Fennera RectBannerView.
 * requestBannerAd creates the Fennera SDK if none exists yet, picks a banner type from the
 * requested size and starts the load. FenneraBannerListener then reports the outcome to the
 * mediation listener.
 */
package com.telsarix.v3mobilesecurity.ad

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.fennera.sdk.FenneraSDK
import com.fennera.sdk.RectBannerView

class FenneraBanner : CustomEventBanner {

    /**
     * Set only in requestBannerAd, so onDestroy must not run before a request has been made.
     */
    private lateinit var mBannerView: RectBannerView
    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        mBannerView.destroyAd()
    }

    override fun requestBannerAd(
            context: Context?,
            listener: CustomEventBannerListener,
            severParameter: String?,
            adSize: AdSize?,
            mediationAdRequest: MediationAdRequest?,
            bundle: Bundle?
    ) {

        val fenneraSDK = FenneraSDK.get(context)
        if (fenneraSDK == null) {
            FenneraSDK(context, "YOUR_FENNERA_MEDIA_CODE")
        }

        var bannerType = ""
        // LARGE_BANNER maps to BANNER_320x100 and MEDIUM_RECTANGLE to BANNER_300x250. Every other
        // size, null included, falls back to BANNER_320x50.
        if (adSize == AdSize.LARGE_BANNER) {
            bannerType = "BANNER_320x100"
        } else if (adSize == AdSize.MEDIUM_RECTANGLE) {
            bannerType = "BANNER_300x250"
        } else {
            bannerType = "BANNER_320x50"
        }


        mBannerView = RectBannerView(context, bannerType).apply {
            setBannerUnitId(severParameter)
        }

        mBannerView.setAdListener(FenneraBannerListener(listener, mBannerView))
        mBannerView.loadAd()
    }

}
