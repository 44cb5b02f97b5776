/*
 * Stores events in the Room table and reads back only those from the last day, running every DAO
 * call on the io scheduler. saveEvents drops filtered-out events before inserting them, and reads
 * are capped at MAX_EVENTS_COUNT rows. deleteStaleEvents clears rows older than the same one-day
 * window that the reads use.
 */
package com.zenvitec.bi.data.repository.event.local

import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.EventsDataSource

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

internal class EventsLocalDataSource(
    private val dao: EventsDao,
    private val eventFilter: EventFilter
) : EventsDataSource {

    override val events: Single<List<EventData>> get() {
        // events older than one day are stale
        val staleTime = System.currentTimeMillis() - 86400000L
        // The cutoff is recomputed on each access, so the window moves with the clock.
        return dao.getEvents(staleTime, eventQueryLimit).subscribeOn(Schedulers.io())
    }

    override val eventQueryLimit: Int
        get() = MAX_EVENTS_COUNT

    override val eventsCount: Single<Int>
        get() {
            val staleTime = System.currentTimeMillis() - 86400000L
            return dao.getEventsCount(staleTime).subscribeOn(Schedulers.io())
        }

    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        val filteredEvents = eventFilter.filterOut(events)
        // Only the filtered events are inserted, but once the insert completes the Single emits
        // the whole collection that was passed in.
        return dao.insertEvent(filteredEvents).subscribeOn(Schedulers.io()).toSingle { events }
    }

    override fun deleteEvents(events: Collection<EventData>): Completable {
        // Deletion is by primary key only, so each event's id must match a stored row; ids with no
        // matching row are simply not deleted.
        val eventIds: MutableList<Int> = ArrayList(events.size)
        for (event in events) {
            eventIds.add(event.id)
        }
        return dao.deleteEvents(eventIds).subscribeOn(Schedulers.io())
    }

    override fun deleteStaleEvents(): Completable {
        // A row created exactly at the cutoff is neither read, since reads need created_at greater
        // than the cutoff, nor deleted, since deletion needs created_at less than it.
        val staleTime = System.currentTimeMillis() - 86400000L
        return dao.deleteEventsTo(staleTime).subscribeOn(Schedulers.io())
    }

    companion object {
        const val TAG = "EventsLocalDataSource"
        const val MAX_EVENTS_COUNT = 900
    }
}
