/*
 * Scans every network known to the connectivity manager for a VPN transport and records the result
 * in an atomic flag. An analytics event is sent only when that flag flips, and isVpnInUse exposes
 * the last recorded state.
 */
package ads.internal.support

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.analytics.AnalyticsEvent
import com.naver.ads.util.DeviceInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.collections.mapOf

internal object VpnDetector {
    private val vpnInUse = AtomicBoolean(false)

    fun updateVpnState(context: Context) {
        // When no connectivity manager is available, nothing is scanned or reported, and the
        // stored state stays as it was.
        DeviceInfo.getConnectivityManager(context)?.run {
            var value = false
            try {
                allNetworks?.run {
                    for (network in this) {
                        val capabilities = getNetworkCapabilities(network)
                        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                            value = true
                            break
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // An exception thrown before a VPN is found leaves value false, so a failed scan is
            // reported as no VPN.
            reportVpnState(value)
        }
    }

    fun reportVpnState(value: Boolean) {
        // Only report when the state actually flips.
        if (vpnInUse.compareAndSet(!value, value)) {
            NeloLogger.getGlobalCallback().sendEvent(
                AnalyticsEvent(
                    "network", "device.event", mapOf(
                        "vpnInUse" to value,
                    ),
                ),
            )
        }
    }

    val isVpnInUse: Boolean
        get() = vpnInUse.get()
}
