package ads.internal.support

import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import java.util.ArrayDeque

/**
 * The hub the SDK's components and modules report to. It keeps the latest events as breadcrumbs,
 * which the error and crash reports carry.
 */
internal class BreadcrumbHub(private val capacity: Int = 100) : EventHub {

    private val breadcrumbs = ArrayDeque<AnalyticsEvent>()

    override fun sendEvent(event: AnalyticsEvent) {
        synchronized(breadcrumbs) {
            if (breadcrumbs.size == capacity) breadcrumbs.removeFirst()
            breadcrumbs.addLast(event)
        }
    }

    /**
     * Oldest first.
     */
    fun getBreadcrumbs(): List<AnalyticsEvent> = synchronized(breadcrumbs) { breadcrumbs.toList() }
}
