/*
 * Adds profile analytics events to BenefitBI calls for one unit id, attaching a fixed class id and
 * version to each event. trackEvent turns the enum values into their lowercase keys, and
 * buildAttributes merges the caller's attributes with the class info looked up by the (type, name)
 * pair. The enums' toString overrides supply the strings that are actually sent.
 */
package com.zenvitec.buzzad.benefit.profile.bi

import com.zenvitec.buzzad.benefit.BenefitBI

class ProfileEventTracker(private val unitId: String) {
    data class EventClass(
            val eventType: EventType,
            val eventName: EventName,
    )

    data class EventClassInfo(
            val uuid: String,
            val version: Int,
    )

    /**
     * There is one entry for each of the six EventType × EventName pairs, so every lookup made by
     * buildAttributes finds a value. Missing keys would read as null through the [] operator, with
     * or without withDefault.
     */
    private val eventClassInfos: Map<EventClass, EventClassInfo?> = mapOf(
            EventClass(EventType.PROFILE, EventName.SHOW) to EventClassInfo(uuid = "e291d456-64d0-4be4-a612-2e5fdddb3039", version = 1),
            EventClass(EventType.PROFILE, EventName.SKIP) to EventClassInfo(uuid = "05dbb7ae-bc37-42b6-ae83-9ce436263eb6", version = 1),
            EventClass(EventType.PROFILE, EventName.CLOSE) to EventClassInfo(uuid = "fc80513b-45f1-4192-9097-7ee4cc1380fd", version = 1),
            EventClass(EventType.PROFILE, EventName.TRY_SUBMIT) to EventClassInfo(uuid = "b98f0fdc-81d8-41e8-963c-28e4d6f3fee3", version = 1),
            EventClass(EventType.PROFILE, EventName.SUBMIT_SUCCESS) to EventClassInfo(uuid = "a175afac-ba5a-4216-a140-9064712c42a9", version = 1),
            EventClass(EventType.PROFILE, EventName.SUBMIT_FAILED) to EventClassInfo(uuid = "1a84d003-dd0e-45e5-a21b-11e7eeb118eb", version = 1),
    ).withDefault { null }

    /**
     * toString returns the lowercase key, so changing a key changes the event type string sent to
     * BenefitBI.
     */
    enum class EventType(private val key: String) {
        PROFILE("profile"),
        ;

        override fun toString(): String {
            return key
        }
    }

    enum class EventName(private val key: String) {
        SHOW("show"),
        SKIP("skip"),
        CLOSE("close"),
        TRY_SUBMIT("try_submit"),
        SUBMIT_SUCCESS("submit_success"),
        SUBMIT_FAILED("submit_failed"),
        ;

        override fun toString(): String {
            return key
        }
    }

    enum class EventAttributesKey(private val key: String) {
        REASON("reason"),
        ;

        override fun toString(): String {
            return key
        }
    }

    enum class EventAttributesReasonValue(private val key: String) {
        BIRTH_YEAR("birth_year"),
        GENDER("gender"),
        UNKNOWN("unknown"),
        ;

        override fun toString(): String {
            return key
        }
    }

    /**
     * Copies the caller's map into a fresh mutable map and then adds the class info. Because the
     * class keys are written after putAll, a caller-supplied "event_class_id" or
     * "event_class_version" is overwritten. Example: (PROFILE, SKIP, {reason=gender}) yields
     * {reason=gender, event_class_id=<SKIP uuid>, event_class_version=1}.
     */
    private fun buildAttributes(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?): Map<String, Any>? {
        val finalAttributes = mutableMapOf<String, Any>()
        if (attributes != null) {
            finalAttributes.putAll(attributes)
        }

        val eventClassInfo = eventClassInfos[EventClass(eventType, eventName)]
        if (eventClassInfo != null) {
            finalAttributes["event_class_id"] = eventClassInfo.uuid
            finalAttributes["event_class_version"] = eventClassInfo.version
        }

        // Null is returned only when nothing was added. With the current table every pair adds two
        // keys, so the result is never null.
        return if (finalAttributes.isEmpty()) null else finalAttributes
    }

    @JvmOverloads
    fun trackEvent(eventType: EventType,
                   eventName: EventName,
                   attributes: Map<String, Any>? = null) {
        // The type and name are passed as strings through toString, for example PROFILE and
        // TRY_SUBMIT become "profile" and "try_submit".
        BenefitBI.trackEvent(
                unitId,
                eventType.toString(),
                eventName.toString(),
                buildAttributes(eventType, eventName, attributes)
        )
    }
}
