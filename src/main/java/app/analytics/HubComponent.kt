package app.analytics

/**
 * A part of the ads SDK that starts watching its source once attached and reports to the hub.
 */
fun interface HubComponent {
    fun attach(hub: EventHub)
}
