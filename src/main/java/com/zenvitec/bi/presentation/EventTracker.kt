package com.zenvitec.bi.presentation

import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.Event

/** Hands each event to the repository, which stores it and sends it on with the next upload. */
class EventTracker(private val eventsRepository: EventsRepository) {
    fun trackEvent(event: Event) {
        eventsRepository.saveEvent(event)
    }
}
