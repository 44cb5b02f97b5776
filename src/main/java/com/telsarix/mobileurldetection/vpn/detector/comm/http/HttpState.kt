package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.VpnSettings

/**
 * What is known of the HTTP exchange in progress on one session: the request line and Host header
 * of the current request (read by ConnectionInterceptor), and the status of the current response.
 */
class HttpState {
    var config: VpnSettings? = null
        private set
    var scheme: String = "http"
    var method: String? = null
    var host: String? = null
    var path: String? = null
    var statusCode: Int = -1

    /** The full URL of the current request, or null while no request line was read. */
    val url: String?
        get() {
            val h = host ?: return null
            return "$scheme://$h${path ?: "/"}"
        }

    /** Binds this state to the detector's settings and returns it. */
    fun create(config: VpnSettings): HttpState {
        this.config = config
        return this
    }

    /** Forgets the current request, before the next one of a kept-alive connection. */
    fun reset() {
        method = null
        path = null
        statusCode = -1
    }
}
