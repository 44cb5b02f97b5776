/*
 * Listens for a fixed set of system broadcasts and passes each one on, as a map of its action and
 * extras, to registered listeners and to the attached event hub. attach must be called first: it
 * stores the hub, builds the receiver and registers it with the context. close unregisters the
 * receiver and drops the hub. Screen on/off broadcasts update ForegroundTracker before forwarding.
 * Connectivity broadcasts refresh NetworkTypeMonitor and VpnDetector and are not forwarded. The
 * listener list is guarded by one lock for both changes and dispatch.
 */
package ads.internal.support

import ads.services.NaverAdsLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.annotation.VisibleForTesting
import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import app.analytics.HubComponent
import com.naver.ads.network.NetworkTypeMonitor
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [SystemEventReceiver] is a [BroadcastReceiver] that listens to various system events
 * such as connectivity changes, boot completed events, and other broadcast actions.
 * It dispatches these events to registered listeners and also updates internal states
 * related to network connectivity.
 *
 * This class is a [HubComponent] to integrate into an event hub system and ensures
 * safe attachment and detachment to the hub through [attach] and [close] methods.
 */
internal class SystemEventReceiver(private val context: Context) : HubComponent, Closeable {

    private val callbacks: MutableList<EventListener> = mutableListOf()
    /**
     * Held while the list is added to, removed from or iterated, so those steps never overlap.
     */
    private val lock = Any()

    @VisibleForTesting
    var receiver: BroadcastReceiver? = null
    private var hub: EventHub? = null

    override fun attach(hub: EventHub) {
        // registered lives in the companion, so it is shared by every instance. Only the first
        // attach in the process registers. Later calls on any instance do nothing, and do not even
        // store their hub, until close or a failed registration clears the flag.
        if (registered.compareAndSet(false, true)) {
            this.hub = hub
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    if (intent == null) {
                        return
                    }

                    when (intent.action) {
                        // SCREEN_ON enables the tracker and SCREEN_OFF disables it.
                        Intent.ACTION_SCREEN_ON,
                        Intent.ACTION_SCREEN_OFF,
                        -> ForegroundTracker.setEnabled(intent.action != Intent.ACTION_SCREEN_OFF)
                        // This updates the network and VPN state only; forwardIntent returns early
                        // for this action.
                        ConnectivityManager.CONNECTIVITY_ACTION -> {
                            NetworkTypeMonitor.onConnectivityChanged(context)
                            VpnDetector.updateVpnState(context)
                        }
                    }

                    forwardIntent(intent)
                }
            }

            // Configure the intent filters to listen for specific broadcast actions
            val intentFilter = IntentFilter().apply {
                addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                addAction(Intent.ACTION_APP_ERROR)
                addAction(Intent.ACTION_BATTERY_LOW)
                addAction(Intent.ACTION_BATTERY_OKAY)
                addAction(Intent.ACTION_BOOT_COMPLETED)
                addAction(Intent.ACTION_BUG_REPORT)
                addAction(Intent.ACTION_CAMERA_BUTTON)
                addAction(Intent.ACTION_CONFIGURATION_CHANGED)
                addAction(Intent.ACTION_DATE_CHANGED)
                addAction(Intent.ACTION_DOCK_EVENT)
                addAction(Intent.ACTION_INPUT_METHOD_CHANGED)
                addAction(Intent.ACTION_LOCALE_CHANGED)
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
                addAction(Intent.ACTION_REBOOT)
                addAction(Intent.ACTION_LOCALE_CHANGED)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SHUTDOWN)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_DREAMING_STARTED)
                addAction(Intent.ACTION_DREAMING_STOPPED)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }

            // Register the broadcast receiver based on SDK version
            try {
                // On API 33 and later the receiver is registered as not exported, so other apps
                // cannot send broadcasts to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(
                        receiver,
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED,
                    )
                } else {
                    context.registerReceiver(receiver, intentFilter)
                }
            } catch (throwable: Throwable) {
                NaverAdsLogger.warn(tag, "Failed to register SystemEventsBroadcastReceiver.")
                // Resetting both lets a later attach try again, and it leaves close with nothing
                // to unregister.
                receiver = null
                registered.set(false)
            }
        }
    }

    /**
     * When this instance registered the receiver, resetting the shared flag lets any instance
     * attach again after this.
     */
    override fun close() {
        // Only an instance holding a registered receiver resets the shared flag.
        receiver?.let {
            context.unregisterReceiver(it)
            registered.set(false)
        }

        receiver = null
        hub = null
    }

    fun addListener(callback: EventListener) {
        synchronized(lock) { callbacks.add(callback) }
    }

    fun removeListener(callback: EventListener) {
        synchronized(lock) { callbacks.remove(callback) }
    }

    private fun forwardIntent(intent: Intent) {
        val action = intent.action ?: "unknown"

        // Connectivity changes are handled entirely in onReceive.
        if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
            return
        }

        val data = mutableMapOf<String, Any>(
            "action" to action,
        )
        // Each non-null extra is copied into the map. For example, a battery-low broadcast with no
        // extras produces only the action entry. If reading the bundle throws, entries copied so
        // far are kept and the event is still sent.
        intent.extras?.let { bundle ->
            try {
                for (key in bundle.keySet()) {
                    bundle[key]?.let { data[key] = it }
                }
            } catch (throwable: Throwable) {
                NaverAdsLogger.warn(tag, "'$action' action threw an error.")
            }
        }

        // Listeners run in the order they were added, on the thread delivering the broadcast,
        // while the lock is held.
        synchronized(lock) { callbacks.forEach { it.onEvent(action, data) } }
        // After close, hub is null, so listeners still get events but nothing reaches the hub.
        hub?.sendEvent(AnalyticsEvent("system", "device.event", data))
    }

    fun interface EventListener {
        fun onEvent(action: String, data: Map<String, Any>)
    }

    companion object {

        private val registered = AtomicBoolean(false)
        private val tag = SystemEventReceiver::class.java.simpleName
    }
}
