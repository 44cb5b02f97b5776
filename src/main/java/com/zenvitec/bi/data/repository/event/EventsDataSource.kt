/*
 * Storage contract the repository uses for both the local store and the remote upload target.
 */
package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.EventData

import io.reactivex.Completable
import io.reactivex.Single

internal interface EventsDataSource {
    /**
     * Returns the events actually saved; the repository deletes locally exactly what the remote
     * returns.
     */
    fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>>

    fun deleteEvents(events: Collection<EventData>): Completable

    val events: Single<List<EventData>>

    val eventsCount: Single<Int>

    val eventQueryLimit: Int

    fun deleteStaleEvents(): Completable

    interface OnEventsSavedListener {
        fun onEventsSaved(events: Collection<EventData>)

        fun onFailure(throwable: Throwable)
    }
}
