/*
 * Sends interstitial analytics events to BenefitBI under one fixed unit id. Known type-and-name
 * pairs are tagged with an event class id and version. trackEvent passes the string keys of the
 * chosen EventType and EventName to BenefitBI.trackEvent, along with the attributes merged by
 * buildEventAttributes.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.bi

import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BenefitBI

class InterstitialEventTracker(private val unitId: String) {

    enum class EventType(private val key: String) {
        INTERSTITIAL_SHOW("interstitial_show"),
        INTERSTITIAL_CLICK("interstitial_click"), ;

        /**
         * toString returns the wire key instead of the enum name, and trackEvent and
         * buildEventAttributes depend on that.
         */
        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry"), ;

        override fun toString(): String {
            return key
        }
    }

    enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version"), ;

        override fun toString(): String {
            return key
        }
    }

    /**
     * Lookups use data-class equality, so a freshly built EventClass with the same type and name
     * finds its entry. Pairs not listed get no class attributes.
     */
    @VisibleForTesting
    val eventClassDictionary: Map<EventClass, EventClassInfo> = mapOf(
        EventClass(EventType.INTERSTITIAL_SHOW, EventName.FEED_ENTRY) to EventClassInfo("20c495dc-e9bb-428c-888c-80a836f94797", 1),
        EventClass(EventType.INTERSTITIAL_CLICK, EventName.FEED_ENTRY) to EventClassInfo("46230a10-a768-4cec-a944-f41a093b38de", 1)
    )

    data class EventClass(val eventType: EventType, val eventName: EventName)
    data class EventClassInfo(val uuid: String, val version: Int)

    private fun buildEventAttributes(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?): Map<String, Any?>? {
        // A LinkedHashMap keeps the caller's attributes first, in their given order.
        val map: MutableMap<String, Any?> = LinkedHashMap()
        attributes?.let {
            map.putAll(attributes)
        }

        // Class attributes go in after the caller's, so they overwrite caller entries with the
        // same keys. For example, INTERSTITIAL_CLICK with FEED_ENTRY and {a=1} yields a=1, then
        // event_class_id, then event_class_version=1.
        eventClassDictionary[EventClass(eventType, eventName)]?.let {
            map.putAll(mapOf(
                EventAttributeKey.EVENT_CLASS_ID.toString() to it.uuid,
                EventAttributeKey.EVENT_CLASS_VERSION.toString() to it.version
            ))
        }
        // An empty map becomes null, so BenefitBI receives null when there is nothing to attach.
        return if (map.isEmpty()) {
            null
        } else {
            map
        }
    }

    fun trackEvent(eventType: EventType, eventName: EventName) {
        // This shorthand passes no caller attributes, but class attributes may still be added.
        trackEvent(eventType, eventName, null)
    }

    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?) {
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), (buildEventAttributes(eventType, eventName, attributes)))
    }
}
