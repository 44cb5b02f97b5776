/*
 * Shows the Wi-Fi help screen from a static layout, with no arguments or listeners.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen

@TrackedScreen(name = "26_06_00 WIFI_HELP")
class WifiGuideFragment : WifiBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        val view: View = inflater.inflate(R.layout.fragment_wifi_guide, container, false)

        return view
    }
}
