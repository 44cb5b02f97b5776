/*
 * Watches link property changes on every network and reports each change in private DNS state or
 * server name to an attached event hub as a device event. attach registers one network callback
 * per process, guarded by a shared flag, and close unregisters it and drops the hub. The callback
 * compares the incoming values with the last ones seen, sends old and new values, and then stores
 * the new values for the next comparison.
 */
package ads.internal.support

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.VisibleForTesting
import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import app.analytics.HubComponent
import ads.services.NaverAdsLogger
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.Preconditions
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

class PrivateDnsMonitor(context: Context) : HubComponent, Closeable {

    companion object {
        private val LOG_TAG = PrivateDnsMonitor::class.java.simpleName

        // Shared by all instances, so only one callback is registered at a time.
        private val registered = AtomicBoolean(false)

        private const val UNKNOWN_VALUE = "Unknown"
    }

    data class PrivateDnsProperties(val privateDnsActive: Boolean, val privateDnsServerName: String?)

    private val appContext: Context = context.applicationContext
    private lateinit var connectivityManager: ConnectivityManager

    private var privateDnsActive = false
    private var privateDnsServerName: String? = null

    private var hub: EventHub? = null

    /**
     * Per-instance flag: close unregisters and clears the shared flag only when it is true, so an
     * instance that lost the race in attach leaves the other instance's registration alone.
     */
    private var callbackRegistered = false

    override fun attach(hub: EventHub) {
        // A second attach from any instance returns before the hub is stored, so that instance
        // never sends events.
        if (!registered.compareAndSet(false, true)) {
            return
        }

        this.hub = hub

        try {
            connectivityManager = Preconditions.checkNotNull(DeviceInfo.getConnectivityManager(appContext))
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
            callbackRegistered = true
        } catch (e: Exception) {
            NaverAdsLogger.warn(LOG_TAG, "Failed to register PrivateDnsChangeEventCrawler.")
            // Releases the shared flag so a later attach can try again.
            registered.set(false)
        }
    }

    override fun close() {
        if (callbackRegistered) {
            callbackRegistered = false
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered.set(false)
        }
        hub = null
    }

    @VisibleForTesting
    val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            // The private DNS properties exist only from API 28 (P), so older devices send
            // nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }
            if (privateDnsActive != linkProperties.isPrivateDnsActive || privateDnsServerName != linkProperties.privateDnsServerName) {
                dispatchPrivateDnsChange(
                    linkProperties.isPrivateDnsActive,
                    linkProperties.privateDnsServerName
                )
            }
        }
    }

    private fun dispatchPrivateDnsChange(active: Boolean, serverName: String?) {
        val oldActive = this.privateDnsActive
        // Null names are sent as Unknown; the first change from the initial state, to active with
        // a null name, sends old false/Unknown and new true/Unknown.
        val oldServerName = this.privateDnsServerName ?: UNKNOWN_VALUE
        val newServerName = serverName ?: UNKNOWN_VALUE

        hub?.sendEvent(
            AnalyticsEvent(
                "system",
                "device.event",
                mapOf(
                    "oldPrivateDnsActive" to oldActive,
                    "newPrivateDnsActive" to active,
                    "oldPrivateDnsServerName" to oldServerName,
                    "newPrivateDnsServerName" to newServerName
                )
            )
        )

        // Raw values are stored after sending, so a null name stays null for the next comparison,
        // and the state advances even when no hub is set.
        privateDnsActive = active
        privateDnsServerName = serverName
    }

    val privateDnsProperties: PrivateDnsProperties
        get() = PrivateDnsProperties(privateDnsActive, privateDnsServerName)
}
