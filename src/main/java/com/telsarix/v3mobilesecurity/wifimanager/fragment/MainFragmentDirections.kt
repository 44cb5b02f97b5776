/*
 * Packages Wi-Fi details into navigation requests that leave the main screen, as NavDirections
 * objects whose argument Bundle holds each value under a fixed string key. The three factories in
 * the companion object are the only way to get these objects, because the outer constructor and
 * both data classes are private. Callers receive them only as NavDirections. The receiving screen
 * reads the keys back, as WifiQrMakeFragmentArgs.fromBundle does for "wifiSsid", "wifiSecurity"
 * and "wifiHidden", so the key strings here must match the reader's exactly.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

/**
 * Never instantiated: the private constructor leaves the companion factories as its only entry
 * point.
 */
class MainFragmentDirections private constructor() {
    private data class ActionMainFragmentToQrMakeFragment(
        val wifiSsid: String = "",
        val wifiSecurity: String = "WPA",
        val wifiHidden: Boolean = false,
    ) : NavDirections {
        override val actionId = R.id.actionIdToQrMake

        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read of arguments, so a caller that edits the
                // returned Bundle does not change this object or later reads.
                val result = Bundle()
                result.putString("wifiSsid", this.wifiSsid)
                result.putString("wifiSecurity", this.wifiSecurity)
                result.putBoolean("wifiHidden", this.wifiHidden)
                return result
            }
    }

    private data class ActionMainFragmentToQrShowFragment(
        val wifiSsid: String = "",
        val wifiPassword: String = "",
        val wifiSecurity: String = "WPA",
        val wifiHidden: Boolean = false,
    ) : NavDirections {
        override val actionId = R.id.actionIdToQrShow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The show action adds "wifiPassword"; the make action carries no password key.
                result.putString("wifiSsid", this.wifiSsid)
                result.putString("wifiPassword", this.wifiPassword)
                result.putString("wifiSecurity", this.wifiSecurity)
                result.putBoolean("wifiHidden", this.wifiHidden)
                return result
            }
    }

    companion object {
        /**
         * This route sends no arguments, so the destination sees only its own argument defaults.
         */
        fun actionOnly(): NavDirections =
            ActionOnlyNavDirections(R.id.actionIdOnly)

        /**
         * The defaults repeat the data class defaults. For example, actionToQrMake("Home") yields
         * a Bundle of wifiSsid="Home", wifiSecurity="WPA" and wifiHidden=false.
         */
        fun actionToQrMake(
            wifiSsid: String = "",
            wifiSecurity: String = "WPA",
            wifiHidden: Boolean = false,
        ): NavDirections = ActionMainFragmentToQrMakeFragment(
            wifiSsid,
            wifiSecurity,
            wifiHidden
        )

        fun actionToQrShow(
            wifiSsid: String = "",
            wifiPassword: String = "",
            wifiSecurity: String = "WPA",
            wifiHidden: Boolean = false,
        ): NavDirections = ActionMainFragmentToQrShowFragment(
            wifiSsid,
            wifiPassword,
            wifiSecurity,
            wifiHidden
        )
    }
}
