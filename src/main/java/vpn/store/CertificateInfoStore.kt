/*
 * Groups three string values, a certificate path, certificate info and a CA, each under its own
 * key in one private preferences file.
 */
package vpn.store

import android.content.Context

class CertificateInfoStore(context: Context) {
    companion object {
        private const val CERT_INFO_FILE = "TELSARIX_VPN_CERT_INFO"
        private const val CA_KEY = "TELSARIX_VPN_CA"
        private const val CERT_INFO_KEY = "TELSARIX_VPN_CERT_INFO"
        private const val CERT_PATH_KEY = "TELSARIX_VPN_CERT_PATH"
    }

    /**
     * All three holders open the same file by name, so they share storage and only their keys keep
     * them apart.
     */
    val certPathStore: SharedPreferenceValue = SharedPreferenceValue(context, CERT_INFO_FILE, CERT_PATH_KEY)
    val certInfoStore: SharedPreferenceValue = SharedPreferenceValue(context, CERT_INFO_FILE, CERT_INFO_KEY)
    val caStore: SharedPreferenceValue = SharedPreferenceValue(context, CERT_INFO_FILE, CA_KEY)
}
