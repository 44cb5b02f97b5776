/*
 * VpnService.prepare returns null once the user has granted VPN consent. prepareVpn opens
 * VpnPrepareActivity only when consent is missing. When consent already exists, the listener is
 * never called.
 */
package com.telsarix.mobileurldetection.vpn.options

import android.content.Context
import android.net.VpnService
import com.telsarix.mobileurldetection.vpn.detector.VpnPrepareActivity

internal object VpnPrepareHelper {
    fun isVpnPrepared(context: Context): Boolean {
        return VpnService.prepare(context) == null
    }

    fun prepareVpn(
        context: Context,
        prepareSucceedListener: (Boolean) -> Unit
    ) {
        if(!isVpnPrepared(context)) {
            VpnPrepareActivity.launch(context, prepareSucceedListener)
        }
    }
}
