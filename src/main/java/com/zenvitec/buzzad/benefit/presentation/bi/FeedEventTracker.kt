/*
 * Sends feed analytics events for one unit to BenefitBI and tags registered event type and name
 * pairs with a class id and version. trackEvent takes the enum pair and optional caller
 * attributes. buildAttributes merges those attributes with the class info looked up in
 * eventClassMap. The result goes to BenefitBI.trackEvent together with unitId and the string keys
 * of the enums. The enums override toString, so their lowercase keys are sent rather than the
 * constant names.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI
import kotlin.collections.withDefault

class FeedEventTracker(private val unitId: String) {

    /**
     * Keyed by the (type, name) pair. EventClass is a data class, so lookups match by value rather
     * than by identity.
     */
    private val eventClassMap: Map<EventClass, EventClassInfo?>

    init {
        // Pairs absent from this map, such as FEED_CLICK with SHOW, get no class info. withDefault
        // affects only getValue; indexed reads like the one in buildAttributes already return null
        // for missing keys.
        eventClassMap = mapOf(
            EventClass(EventType.FEED_DESTROY, EventName.STAY_DURATION) to EventClassInfo(
                "90fb74c0-562d-4da1-ad70-8edbbdd35a00",
                1
            ),
            // scroll
            EventClass(EventType.FEED_SCROLL_DOWN, EventName.TRIGGER_AUTO_LOADING) to EventClassInfo(
                "eaec0a4c-d5f1-11ea-87d0-0242ac130003",
                1
            ),
            // click
            EventClass(EventType.FEED_CLICK, EventName.TAB_AD) to EventClassInfo(
                "7617d71e-d5f1-11ea-87d0-0242ac130003",
                1
            ),
            EventClass(EventType.FEED_CLICK, EventName.TAB_SHOPPING) to EventClassInfo(
                "7fb827ec-d5f1-11ea-87d0-0242ac130003",
                1
            ),
            EventClass(EventType.FEED_CLICK, EventName.ACTION_FILTER) to EventClassInfo(
                "199ab8ee-d5f6-11ea-87d0-0242ac130003",
                1
            ),
            EventClass(EventType.FEED_CLICK, EventName.SHOPPING_FILTER) to EventClassInfo(
                "3fcdd880-d61d-11ea-87d0-0242ac130003",
                1
            ),
            EventClass(EventType.FEED_CLICK, EventName.SHOPPING_SORT) to EventClassInfo(
                "e08b6b48-d61d-11ea-87d0-0242ac130003",
                1
            ),
            // Entry point: first open
            EventClass(EventType.FEED_CREATE, EventName.FIRST_OPEN) to EventClassInfo(
                "9fc360ca-cb99-4ec8-96e2-d50ad8867f56",
                1
            ),
            // Entry point: impression
            EventClass(EventType.FEED, EventName.SHOW) to EventClassInfo(
                "6ad0ddc9-760a-4eb6-ae51-81f2738398fc",
                1
            ),
            // All events: session
            EventClass(EventType.FEED, EventName.SESSION) to EventClassInfo(
                "6c2f740a-d0ee-4d82-94a9-80b026ab2bda",
                1
            ),

            // pointBanner
            EventClass(EventType.FEED, EventName.PROFILE_BANNER) to EventClassInfo(
                "af2bf6aa-9956-4fb4-9b07-3954c3aa8b0b",
                1
            ),
            EventClass(EventType.FEED, EventName.PROFILE_BANNER_CLICK) to EventClassInfo(
                "87192bed-9e86-4c65-82aa-5ccd3a05efce",
                1
            ),

            EventClass(EventType.NATIVE_SHOW, EventName.FEED_ENTRY) to EventClassInfo(
                "48fda3fe-e8be-4a34-be38-cd8557e30103",
                1
            ),
            EventClass(EventType.NATIVE_CLICK, EventName.FEED_ENTRY) to EventClassInfo(
                "7f3e1486-96ab-46cf-92b1-b55be8616468",
                1
            ),

            EventClass(EventType.FEED_CLICK, EventName.LOWEST_PRICE_GUARANTEED) to EventClassInfo(
                "6846bf54-3973-4dcd-8623-330e257ee892",
                1
            ),
            EventClass(EventType.FEED_CLICK, EventName.COMPARE_PRICE) to EventClassInfo(
                "67f3dd36-07c2-4f20-b4fd-62746af0c0d1",
                1
            )
        ).withDefault { null }
    }

    /**
     * Merges the caller's attributes with the class metadata. The caller's map is only read and
     * copied, never modified.
     */
    private fun buildAttributes(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?
    ): Map<String, Any>? {
        // LinkedHashMap keeps the caller's keys in their original order and places the class keys
        // after them.
        val map = LinkedHashMap<String, Any>()
        attributes?.let {
            map.putAll(it)
        }
        // Written after the caller's entries, so this overwrites any caller key equal to
        // "event_class_id" or "event_class_version". Example: FEED_CLICK/TAB_AD with {"option" to
        // "x"} yields option, then the mapped UUID, then version 1.
        eventClassMap[EventClass(eventType, eventName)]?.let {
            map[EventAttributeKey.EVENT_CLASS_ID.toString()] = it.uuid
            map[EventAttributeKey.EVENT_CLASS_VERSION.toString()] = it.version
        }
        // Returns null instead of an empty map. This happens, for example, with no attributes and
        // an unregistered pair like FEED_CLICK/SHOW.
        return if (map.isNotEmpty()) map else null
    }

    /**
     * Returns the registry instance itself as a read-only Map, not a copy.
     */
    val eventClassDictionary: Map<EventClass, EventClassInfo?>
        get() = eventClassMap

    /**
     * Generates a Java overload without the attributes parameter, so Java callers can omit it.
     */
    @JvmOverloads
    fun trackEvent(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>? = null
    ) {
        // The enums' toString returns their keys, so FEED_CLICK and TAB_AD are sent as
        // "feed_click" and "tab_ad".
        BenefitBI.trackEvent(
            unitId,
            eventType.toString(),
            eventName.toString(),
            buildAttributes(eventType, eventName, attributes)
        )
    }

    enum class EventType(private val key: String) {
        FEED("feed"),
        FEED_CREATE("feed_fragment_create"),
        FEED_DESTROY("feed_fragment_destroy"),
        FEED_SCROLL_DOWN("feed_scrolldown"),
        FEED_CLICK("feed_click"),
        NATIVE_SHOW("native_show"),
        NATIVE_CLICK("native_click");

        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        SHOW("show"),
        SESSION("session"),
        PROFILE_BANNER("profile_banner"),
        PROFILE_BANNER_CLICK("profile_banner_click"),
        FIRST_OPEN("first_open"),
        STAY_DURATION("stay_duration"),
        TRIGGER_AUTO_LOADING("trigger_autoloading"),
        TAB_AD("tab_ad"),
        TAB_SHOPPING("tab_shopping"),
        ACTION_FILTER("action_filter"),
        SHOPPING_FILTER("shopping_filter"),
        SHOPPING_SORT("shopping_sort"),
        FEED_ENTRY("feed_entry"),
        LOWEST_PRICE_GUARANTEED("lowest_price_guaranteed"),
        COMPARE_PRICE("compare_price");

        override fun toString(): String {
            return key
        }
    }

    /**
     * Only EVENT_CLASS_ID and EVENT_CLASS_VERSION are written by this class. The other keys are
     * left for callers to use in the attributes they pass.
     */
    enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version"),
        UNIT_ID("unit_id"),
        REFERRER("referrer"),
        ENTRY_POINT("entry_point"),
        ENTRY_POINT_UNIT_ID("entry_point_unit_id"),
        DURATION("duration"),
        VISIBILITY("visibility"),
        OPTION("option");

        override fun toString(): String {
            return key
        }
    }

    /**
     * Value-equal key that pairs a type with a name. The same name can appear under several types,
     * as FEED_ENTRY does with NATIVE_SHOW and NATIVE_CLICK.
     */
    data class EventClass(val eventType: EventType, val eventName: EventName)

    /**
     * Class metadata attached to tracked events. Every registered pair uses version 1.
     */
    data class EventClassInfo(val uuid: String, val version: Int)
}
