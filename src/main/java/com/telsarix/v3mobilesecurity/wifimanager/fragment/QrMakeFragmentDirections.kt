/*
 * Builds the single navigation request from the QR-making screen to the QR-showing screen,
 * carrying SSID, password, security type and hidden flag. It uses the same Bundle keys as the show
 * action in MainFragmentDirections, so the receiving screen can read either route's arguments the
 * same way.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class QrMakeFragmentDirections private constructor() {
    private data class ActionQrMakeFragmentToQrShowFragment(
        val wifiSsid: String = "",
        val wifiPassword: String = "",
        val wifiSecurity: String = "WPA",
        val wifiHidden: Boolean = false,
    ) : NavDirections {
        /**
         * This id is distinct from R.id.actionIdToQrShow, which lets the navigation graph tell
         * this route apart from the main-screen one.
         */
        override val actionId: Int = R.id.actionIdQrMakeToQrShow

        override val arguments: Bundle
            get() {
                // All four keys are always written, even when the values are the defaults, so the
                // receiver never falls back to its own defaults.
                val result = Bundle()
                result.putString("wifiSsid", this.wifiSsid)
                result.putString("wifiPassword", this.wifiPassword)
                result.putString("wifiSecurity", this.wifiSecurity)
                result.putBoolean("wifiHidden", this.wifiHidden)
                return result
            }
    }

    companion object {
        /**
         * The companion factory is the only way to obtain the private data class, and it returns
         * the object only as NavDirections.
         */
        fun actionToQrShow(
            wifiSsid: String = "",
            wifiPassword: String = "",
            wifiSecurity: String = "WPA",
            wifiHidden: Boolean = false,
        ): NavDirections = ActionQrMakeFragmentToQrShowFragment(
            wifiSsid,
            wifiPassword,
            wifiSecurity,
            wifiHidden
        )
    }
}
