package ads.internal.support

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import app.analytics.HubComponent
import java.io.Closeable

/**
 * Reports memory pressure and configuration changes of the app to the hub.
 */
internal class ContextComponent(context: Context) : HubComponent, ComponentCallbacks2, Closeable {

    private val appContext: Context = context.applicationContext ?: context
    private var hub: EventHub? = null

    override fun attach(hub: EventHub) {
        this.hub = hub
        appContext.registerComponentCallbacks(this)
    }

    override fun close() {
        appContext.unregisterComponentCallbacks(this)
        hub = null
    }

    private fun report(data: Map<String, Any?>) {
        hub?.sendEvent(AnalyticsEvent("system", "device.event", data))
    }

    override fun onConfigurationChanged(newConfig: Configuration) =
        report(mapOf("action" to "configurationChanged", "orientation" to newConfig.orientation))

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() = report(mapOf("action" to "lowMemory"))

    override fun onTrimMemory(level: Int) = report(mapOf("action" to "trimMemory", "level" to level))
}
