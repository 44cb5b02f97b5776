/*
 * Mutable settings held by VpnDetector.config; start replaces session and gatewayFactory and
 * refills allowedApplications. The sets are vals, so they are changed in place, and the internal
 * constructor limits creation to this module.
 */
package com.telsarix.mobileurldetection.vpn.detector

import android.app.PendingIntent
import com.telsarix.mobileurldetection.vpn.data.model.NotificationConfig
import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayDetector

class VpnSettings internal constructor(

    var session: NotificationConfig? = null,

    var gatewayFactory: GatewayDetector = GatewayDetector(),

    var contentIntent: PendingIntent? = null,
    val allowedApplications: MutableSet<String> = mutableSetOf(),
    val disallowedApplications: MutableSet<String> = mutableSetOf(),
    val allowedHosts: MutableSet<String> = mutableSetOf(),
) {

}
