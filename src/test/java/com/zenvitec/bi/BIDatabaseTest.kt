package com.zenvitec.bi

import org.robolectric.RuntimeEnvironment
import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.local.BIDatabase
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BIDatabaseTest {

    /** Events are stored in BIDatabase, except the types the server filters; stored events can be deleted. */
    @Test
    fun eventsAreStoredFilteredAndDeleted() {
        val database = BIDatabase.createInstance(RuntimeEnvironment.getApplication(), "Test")
        val filter = EventFilter().apply { updateFilteringWords(JSONArray(listOf("noisy"))) }
        val source = EventsLocalDataSource(database.eventDao(), filter)
        val now = System.currentTimeMillis()
        source.saveEvents(listOf(
            EventData(1, 7L, "click", "ad", "{}", now),
            EventData(2, 7L, "noisy", "ad", "{}", now),
            EventData(3, null, "view", "feed", null, now - 2 * 86400000L),
        )).blockingGet()

        assertEquals(listOf(1), source.events.blockingGet().map { it.id })
        assertEquals(1, source.eventsCount.blockingGet())

        source.deleteEvents(source.events.blockingGet()).blockingAwait()
        source.deleteStaleEvents().blockingAwait()
        assertEquals(0, database.eventDao().getEventsCount(0).blockingGet())
        database.close()
    }
}
