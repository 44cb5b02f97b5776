/*
 * Shows a fixed guide screen for the Wi-Fi manager by inflating one layout with no behaviour of
 * its own; the view is not attached to the container here, because the fragment manager attaches
 * it.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.soda.R

class GuideFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wifi_manager_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
