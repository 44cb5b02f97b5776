package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.EventData

import g.b.c_2
import g.b.k0

internal interface EventsDataSource {
    /**
     * The repository deletes exactly the returned events locally, so return only stored ones.
     */
    fun saveEvents(events: Collection<EventData>): k0<Collection<EventData>>

    fun deleteEvents(events: Collection<EventData>): c_2

    val events: k0<List<EventData>>

    val eventsCount: k0<Int>

    /**
     * Must be positive, because the repository divides by it.
     */
    val eventQueryLimit: Int

    fun deleteStaleEvents(): c_2

    interface OnEventsSavedListener {
        fun onEventsSaved(events: Collection<EventData>)

        fun onFailure(throwable: Throwable)
    }
}
