/*
 * Holds shared constants: display labels built from one vendor name, two intent action strings, a
 * notification channel id, a limit, and a CRLF pair.
 */
package net.calteria

object Constants {
    const val CRLF = "\r\n"


    const val ALIAS_KEY = "Alias"
    const val VENDOR = "Examplesoft"
    const val VPN_APP_NAME = "$VENDOR VPN"
    const val VENDOR_LABEL = VENDOR
    const val MOBILE_APP_NAME = "$VENDOR Mobile"
    const val VENDOR_TAG = VENDOR
    const val MOBILE_APP_LABEL = "$VENDOR Mobile"

    const val NOTIFICATION_CHANNEL_ID = "com.telsarix.com.telsarix.mobileurldetection.NOTIFICATION_CHANNEL_ID"
    const val VPN_LABEL = "$VENDOR VPN"
    const val LIMIT=100


    const val ACTION_START = "com.telsarix.mobileurldetection.action.Start"
    const val ACTION_STOP = "com.telsarix.mobileurldetection.action.Stop"

    @JvmField
    val HEADER_SEPARATOR = "$CRLF$CRLF".toByteArray()
}
