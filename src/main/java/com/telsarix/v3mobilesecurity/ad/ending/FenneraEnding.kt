/*
 * Adapts a Fennera full-screen interstitial dialog as the end-of-flow ad, forwarding its callbacks
 * to a SodaAdListener. initView constructs the SDK with the media code, registers a callback and
 * builds the dialog for a unit id. loadAd requests an ad for the END spot, and showEndingAd shows
 * the dialog only once it reports loaded. onDestroy unregisters the callback, then dismisses and
 * closes the dialog.
 */
package com.telsarix.v3mobilesecurity.ad.ending

import android.content.Context
import android.view.ViewGroup

import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.fennera.sdk.InterstitialDialog
import com.fennera.sdk.Key
import com.fennera.sdk.FenneraSDK
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback

/**
 * The Fennera interstitial is a dialog owned by the SDK, so getView returns null.
 */
class FenneraEnding : SodaEndingComponent() {

    private var adListener: iFenneraInterstitialAdCallback? = null
    private var listener: SodaAdListener? = null
    private var adView: InterstitialDialog? = null

    override fun getView() = null

    override fun initView(context: Context?) {
        context ?: return

        // The FenneraSDK instance is not stored. It is constructed before the dialog is built.
        FenneraSDK(context, "YOUR_FENNERA_MEDIA_CODE")
        adListener = object : iFenneraInterstitialAdCallback {
            // A single callback carries both outcomes: loaded true maps to LOAD_SUCCESS and false
            // to LOAD_FAIL. The msg text is only ignored.
            override fun onLoadedAdInfo(loaded: Boolean, msg: String?) {
                if (loaded) {
                    VmdLogger.info { "FenneraEnding, initView, onLoadedAdInfo success" }
                    listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
                } else {
                    VmdLogger.info { "FenneraEnding, initView, onLoadedAdInfo fail" }
                    listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
                }
            }

            override fun onOpened() {}

            // Only the CLOSE keycode is reported, as AD_CLOSED; every other key, including null,
            // is just logged.
            override fun onClickEvent(keycode: Key.INTERSTITIAL_KEYCODE?) {
                if (keycode == Key.INTERSTITIAL_KEYCODE.CLOSE) {
                    VmdLogger.info { "FenneraEnding, initView, onClickEvent, ad close" }
                    listener?.onSodaAdCallback(AdUtils.SodaAdResult.AD_CLOSED)
                } else {
                    VmdLogger.debug { "FenneraEnding, initView, onClickEvent, unknown: $keycode" }
                }
            }

            // Dismissal of the dialog is reported separately from the CLOSE key, as
            // REQUEST_FINISH.
            override fun onClosed() {
                VmdLogger.info { "FenneraEnding, initView, onClosed, request finish" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.REQUEST_FINISH)
            }
        }
        // If initView is skipped or returns early, adView stays null and loadAd and showEndingAd
        // do nothing.
        adView = InterstitialDialog(context)
            .setType(Key.INTERSTITIAL_TYPE.FULL)
            .setUnitId("YOUR_FENNERA_UNIT_ID")
            .build()
            .apply {
                setBackCancel(true)
                setAdListener(adListener)
            }
    }

    override fun loadAd(context: Context?, type: AdUtils.SodaAdSpotType, parent: ViewGroup?) {
        if (type != AdUtils.SodaAdSpotType.END) {
            return
        }
        // The parent argument is unused; a dialog that is already loaded is not requested again.
        if (adView?.isLoaded == true) {
            return
        }

        adView?.loadAd()
    }

    override fun showEndingAd() {
        // show is guarded by isLoaded, so a call before onLoadedAdInfo(true) does nothing.
        if (adView?.isLoaded == true) {
            adView?.show()
        }
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {
        listener = null

        // Because listener is already null and the callback is removed here, any onClosed caused
        // by dismiss or close below reports nothing.
        adView?.setAdListener(null)
        adListener = null

        adView?.dismiss()
        adView?.close()

        adView = null
    }

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener
    }
}
