package com.zenvitec.bi.data.filter

import com.zenvitec.bi.data.model.EventData
import org.json.JSONArray

/**
 * Drops the events whose type the server named in its last "event_type_filter" list. A response
 * without the list clears the filter.
 */
class EventFilter {
    @Volatile
    private var filteringWords: Set<String> = emptySet()

    fun filterOut(events: Collection<EventData>): List<EventData> {
        val words = filteringWords
        return events.filter { it.type == null || it.type !in words }
    }

    fun updateFilteringWords(words: JSONArray?) {
        filteringWords = if (words == null) emptySet() else (0 until words.length()).map { words.optString(it) }.toSet()
    }
}
