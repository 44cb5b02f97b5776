/*
 * Contract for a network-specific banner: bind an ad into the binder's views, follow the host's
 * lifecycle, and report clicks, loads and failures to a listener.
 */
package com.zenvitec.adnadloader

import android.content.Context

interface SdkBannerProvider {
    fun bind(context: Context, viewBinder: AdnBannerViewBinder)

    fun onResume()

    fun onPause()

    fun onDestroy()

    interface BannerAdEventListener {
        fun onAdClicked()

        fun onAdLoaded()

        fun onAdFailed(throwable: Throwable)
    }
}
