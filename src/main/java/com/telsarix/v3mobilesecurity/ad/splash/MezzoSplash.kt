/*
 * Wraps one splash ad from the AdMan library behind the SodaAdComponent contract. initView builds
 * the request data and an AdListener, creates the AdManView and starts its request at once. The
 * ad's result codes reach the registered SodaAdListener as LOAD_SUCCESS or LOAD_FAIL. loadAd later
 * attaches the banner to a container, and onDestroy detaches the listener and tears the view down.
 */
package com.telsarix.v3mobilesecurity.ad.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdComponent
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.mmc.man.AdListener
import com.mmc.man.data.AdData
import com.mmc.man.view.AdManView

class MezzoSplash : SodaAdComponent() {
    private var splashAd: AdManView? = null
    private var adListener: AdListener? = null
    /**
     * Read each time a callback fires, not captured in initView, so a listener set after initView
     * still gets results, and clearing it in onDestroy silences late callbacks.
     */
    private var listener: SodaAdListener? = null

    /**
     * Returns null until initView has run with a non-null context.
     */
    override fun getView(): View? = splashAd

    override fun initView(context: Context?) {
        if (context == null) return
        adListener = object : AdListener {
            // Error and fail codes both report LOAD_FAIL and only onAdSuccessCode reports
            // LOAD_SUCCESS; events and permission prompts are only logged.
            override fun onAdErrorCode(
                sender: Any?,
                id: String?,
                type: String?,
                status: String?,
                failingUrl: String?,
            ) {
                VmdLogger.debug { "MezzoSplash, initView, onAdErrorCode, id: $id, type: $type, status: $status, failingUrl: $failingUrl" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
            }

            override fun onAdEvent(
                sender: Any?,
                id: String?,
                type: String?,
                status: String?,
                jsonDataString: String?,
            ) {
                VmdLogger.debug { "MezzoSplash, initView, onAdEvent, id: $id, type: $type, status: $status, jsonDataString: $jsonDataString" }
            }

            override fun onAdFailCode(
                sender: Any?,
                id: String?,
                type: String?,
                status: String?,
                jsonDataString: String?,
            ) {
                VmdLogger.debug { "MezzoSplash, initView, onAdFailCode, id: $id, type: $type, status: $status, jsonDataString: $jsonDataString" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_FAIL)
            }

            override fun onAdSuccessCode(
                sender: Any?,
                id: String?,
                type: String?,
                status: String?,
                jsonDataString: String?,
            ) {
                VmdLogger.debug { "MezzoSplash, initView, onAdSuccessCode, id: $id, type: $type, status: $status, jsonDataString: $jsonDataString" }
                listener?.onSodaAdCallback(AdUtils.SodaAdResult.LOAD_SUCCESS)
            }

            override fun onPermissionSetting(sender: Any?, id: String?) {
                VmdLogger.debug { "MezzoSplash, initView, onPermissionSetting, id: $id" }
            }
        }
        // Request parameters for this placement; the app name, package name and app label come
        // from the given context.
        val adData = AdData().apply {
            major(
                "soda_splash_ad",
                "2",
                1309,
                30853,
                809407,
                context.getString(R.string.adAppName),
                context.packageName,
                DeviceInfo().getAppLabel(context, context.packageName),
                320,
                480
            )
            isPermission("0")
            setIsInLayout("1")
            setUserAgeLevel(-1)
        }
        // The request is issued here in initView, not in loadAd, with a Handler bound to the main
        // looper.
        splashAd = AdManView(context).apply {
            setData(adData, adListener)
            request(Handler(Looper.getMainLooper()))
        }
    }

    override fun loadAd(context: Context?, type: AdUtils.SodaAdSpotType, group: ViewGroup?) {
        // Only the SPLASH spot is handled, and a null group returns early, so a call with a null
        // group, as SodaSplash.loadFirst makes, adds no view.
        if (type != AdUtils.SodaAdSpotType.SPLASH) return
        if (group == null) return
        splashAd?.addBannerView(group)
    }

    override fun onResume() {

    }

    override fun onPause() {
    }

    override fun onDestroy() {
        // The listener is cleared before the view is destroyed, so teardown callbacks no longer
        // reach it.
        listener = null
        splashAd?.onDestroy()
        splashAd?.setData(null, null)
    }

    override fun setListener(listener: SodaAdListener?) {
        this.listener = listener
    }
}
