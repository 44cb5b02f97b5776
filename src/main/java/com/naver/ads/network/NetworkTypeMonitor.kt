package com.naver.ads.network

import ads.internal.support.SdkManager
import ads.network.NetworkType
import android.annotation.SuppressLint
import android.content.Context
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.naver.ads.util.DeviceInfo

/**
 * The device's current connection type. It is read from the connectivity service when first
 * asked and again on each connectivity change the SDK's system event receiver sees.
 */
object NetworkTypeMonitor {

    @Volatile
    private var networkType: NetworkType? = null

    @JvmStatic
    fun getNetworkType(): NetworkType =
        networkType ?: SdkManager.getApplicationContext()?.let { readNetworkType(it).also { type -> networkType = type } }
            ?: NetworkType.NETWORK_TYPE_UNKNOWN

    @JvmStatic
    fun onConnectivityChanged(context: Context) {
        networkType = readNetworkType(context)
    }

    private fun readNetworkType(context: Context): NetworkType = runCatching {
        val connectivityManager = DeviceInfo.getConnectivityManager(context) ?: return NetworkType.NETWORK_TYPE_UNKNOWN
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return NetworkType.NETWORK_TYPE_OFFLINE
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.NETWORK_TYPE_VPN
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_TYPE_ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_TYPE_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType(context)
            else -> NetworkType.NETWORK_TYPE_OTHER
        }
    }.getOrDefault(NetworkType.NETWORK_TYPE_UNKNOWN)

    // Without READ_PHONE_STATE the data network type cannot be read and counts as unknown cellular.
    @SuppressLint("MissingPermission")
    private fun cellularType(context: Context): NetworkType {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val dataNetworkType = runCatching { telephonyManager?.dataNetworkType }.getOrNull()
        return when (dataNetworkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM,
            -> NetworkType.NETWORK_TYPE_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA,
            -> NetworkType.NETWORK_TYPE_3G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_TYPE_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_TYPE_5G_SA
            else -> NetworkType.NETWORK_TYPE_CELLULAR_UNKNOWN
        }
    }
}
