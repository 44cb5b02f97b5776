/*
 * Forwards app events to BenefitBI, sending each event type as its key string. Both overloads pass
 * an empty string as the first argument, and one also forwards optional attributes.
 */
package com.zenvitec.buzzad.benefit.core.application

import com.zenvitec.buzzad.benefit.BenefitBI
import javax.inject.Inject

class ApplicationEventTracker @Inject constructor() {

    fun trackEvent(eventType: EventType, eventName: String) {
        BenefitBI.trackEvent("", eventType.toString(), eventName)
    }

    fun trackEvent(eventType: EventType, eventName: String, attributes: Map<String, Any?>?) {
        BenefitBI.trackEvent("", eventType.toString(), eventName, attributes)
    }

    enum class EventType(private val key: String) {
        BUZZAD("buzzad-benefit"),
        PUBLISHERAPP("publisher-app");

        /**
         * Returns the key rather than the constant name, so BUZZAD is sent as buzzad-benefit.
         */
        override fun toString(): String {
            return key
        }
    }
}
