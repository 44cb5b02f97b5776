package app.analytics

/**
 * Receives the events the ads SDK's components and modules report (device, network, lifecycle and
 * SDK events).
 */
fun interface EventHub {
    fun sendEvent(event: AnalyticsEvent)
}
