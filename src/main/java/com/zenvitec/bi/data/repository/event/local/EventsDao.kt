/*
 * Declares the Room queries over the events table, which EventsLocalDataSource wraps with
 * schedulers. Each query returns an Rx type, so nothing runs until it is subscribed.
 */
package com.zenvitec.bi.data.repository.event.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenvitec.bi.data.model.EventData

import io.reactivex.Completable
import io.reactivex.Single

@Dao
internal interface EventsDao {
    /**
     * A row whose primary key clashes with a stored one overwrites it rather than failing the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(eventData: Collection<EventData>): Completable

    /**
     * Returns the newest rows first by id, only those created strictly after from, and at most
     * limit of them.
     */
    @Query("SELECT * FROM events WHERE created_at > :from ORDER BY id DESC LIMIT :limit")
    fun getEvents(from: Long, limit: Int): Single<List<EventData>>

    @Query("SELECT COUNT(id) FROM events WHERE created_at > :from ORDER BY id DESC")
    fun getEventsCount(from: Long): Single<Int>

    @Query("DELETE FROM events WHERE id IN (:ids)")
    fun deleteEvents(ids: List<Int>): Completable

    @Query("DELETE FROM events WHERE created_at < :upperBound")
    fun deleteEventsTo(upperBound: Long): Completable
}
