/*
 * Relays full-screen ad lifecycle broadcasts to an NdaFullScreenLifecycle listener. A broadcast is
 * handled only when its FULL_SCREEN_AD_KEY extra equals this receiver's channel id, so several
 * full-screen ads can share the same actions while each listener hears only its own. The intent's
 * action then selects which single listener callback runs.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.VisibleForTesting
import ads.services.NaverAdsLogger

internal class FullScreenBroadcastReceiver(
    private val adListener: NdaFullScreenLifecycle,
    private val receiveChannelId: String = ""
) : BroadcastReceiver() {

    /**
     * Lists exactly the five actions that onReceive dispatches, so registering with this filter
     * limits delivery to them.
     */
    var intentFilter: IntentFilter = IntentFilter().apply {
        addAction("com.naver.gfpsdk.nda.fullscreen.ready_to_show")
        addAction("com.naver.gfpsdk.nda.fullscreen.config_change")
        addAction("com.naver.gfpsdk.nda.fullscreen.shown")
        addAction("com.naver.gfpsdk.nda.fullscreen.hidden")
        addAction("com.naver.gfpsdk.nda.fullscreen.destroy")
    }

    /**
     * A null intent and an intent for another channel are both dropped before any listener
     * callback runs.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        if (!isTargetIntent(intent)) {
            return
        }
        when (intent.action) {
            "com.naver.gfpsdk.nda.fullscreen.ready_to_show" -> adListener.onAdReadyToStart()
            "com.naver.gfpsdk.nda.fullscreen.config_change" -> adListener.onConfigurationChanged(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // A missing extra yields null, which is passed on to onConfigurationChanged as
                    // is.
                    intent.getParcelableExtra(NEW_CONFIG_KEY, Configuration::class.java)
                } else {
                    // 33 미만에서는 타입을 지정하는 getParcelableExtra 를 쓸 수 없어서 캐스팅함.
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(NEW_CONFIG_KEY) as? Configuration
                }
            )
            "com.naver.gfpsdk.nda.fullscreen.shown" -> adListener.onAdShown()
            "com.naver.gfpsdk.nda.fullscreen.hidden" -> adListener.onAdHidden()
            "com.naver.gfpsdk.nda.fullscreen.destroy" -> adListener.onAdDestroyed()

            else -> NaverAdsLogger.warn(TAG, "No target action - ${intent.action}")
        }
    }

    @VisibleForTesting
    fun isTargetIntent(intent: Intent): Boolean {
        // getStringExtra returns null when the extra is absent, and null never equals the non-null
        // channel id, so such intents are rejected.
        return receiveChannelId == intent.getStringExtra(FULL_SCREEN_AD_KEY)
    }

    companion object {
        private const val TAG = "FullScreenBroadcastReceiver"
        const val FULL_SCREEN_AD_KEY = "GFP_FULL_SCREEN_AD_KEY"
        const val NEW_CONFIG_KEY = "gfp_new_config"
    }
}
