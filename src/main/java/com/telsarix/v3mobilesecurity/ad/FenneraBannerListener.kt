/*
 * Passes Fennera banner callbacks to a mediation banner listener. On success it hands on the
 * loaded view; on failure it destroys the view, reports error code 3 and drops errorStr. Clicks
 * are ignored.
 */
package com.telsarix.v3mobilesecurity.ad

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.fennera.sdk.RectBannerView
import com.fennera.sdk.callback.iFenneraBannerCallback

class FenneraBannerListener(private val eventListener: CustomEventBannerListener, private val adView: RectBannerView) : iFenneraBannerCallback {
    override fun onLoadedAdInfo(result: Boolean, errorStr: String?) {
        if (result) {
            eventListener.onAdLoaded(adView);
        } else {
            adView.destroyAd()
            eventListener.onAdFailedToLoad(3)
        }
    }

    override fun onAdClicked() {
    }

}
