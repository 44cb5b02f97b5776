/*
 * Keeps the custom preview message counters and timestamps in the injected DataStore, with one
 * fixed key per value, behind paired save and load methods. Each save overwrites its key, and each
 * load reads the key back as a Long, falling back to a default when the store returns null. No
 * method touches more than one key, so keeping related values consistent, such as daily and total
 * counts, is up to the caller.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import javax.inject.Inject

class CustomPreviewMessageStateLocalDataSource @Inject constructor(
        val dataStore: DataStore
) : CustomPreviewMessageStateDataSource{

    /**
     * Loads look up these seven keys by exact string, so renaming any of them leaves previously
     * stored values unreadable.
     */
    private val keyLastUpdatedTime = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_LAST_UPDATED_TIME"
    private val keyLastShownTime = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_LAST_SHOWN_TIME"
    private val keyDailyImpressionCount = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_DAILY_IMPRESSION_COUNT"
    private val keyTotalImpressionCount = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_TOTAL_IMPRESSION_COUNT"
    private val keyDailyClickCount = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_DAILY_CLICK_COUNT"
    private val keyTotalClickCount = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_TOTAL_CLICK_COUNT"
    private val keyLastFrequencyCappingUpdated = "com.zenvitec.buzzad.benefit.pop.KEY_CUSTOM_PREVIEW_MESSAGE_LAST_FREQUENCY_CAPPING_UPDATED"

    override fun saveLastUpdatedTime(lastUpdatedTime: Long) {
        dataStore.set(keyLastUpdatedTime, lastUpdatedTime)
    }

    /**
     * Falls back to -1L when the store returns null, so an unset last updated time stays distinct
     * from any real time saved later.
     */
    override fun loadLastUpdatedTime(): Long {
        return dataStore.get(
                keyLastUpdatedTime,
                Long::class.java
        ) ?: -1L
    }

    override fun saveLastShownTime(lastShownTime: Long) {
        dataStore.set(keyLastShownTime, lastShownTime)
    }

    /**
     * Uses the same -1L fallback as the last updated time.
     */
    override fun loadLastShownTime(): Long {
        return dataStore.get(
                keyLastShownTime,
                Long::class.java
        ) ?: -1L
    }

    override fun saveDailyImpressionCount(count: Long) {
        dataStore.set(keyDailyImpressionCount, count)
    }

    /**
     * Counters fall back to 0 when absent, so a missing counter reads the same as a stored zero.
     */
    override fun loadDailyImpressionCount(): Long {
        return dataStore.get(
                keyDailyImpressionCount,
                Long::class.java
        ) ?: 0

    }

    override fun saveTotalImpressionCount(count: Long) {
        dataStore.set(keyTotalImpressionCount, count)
    }

    override fun loadTotalImpressionCount(): Long {
        return dataStore.get(
                keyTotalImpressionCount,
                Long::class.java
        ) ?: 0

    }

    override fun saveDailyClickCount(count: Long) {
        dataStore.set(keyDailyClickCount, count)
    }

    override fun loadDailyClickCount(): Long {
        return dataStore.get(
                keyDailyClickCount,
                Long::class.java
        ) ?: 0

    }

    override fun saveTotalClickCount(count: Long) {
        dataStore.set(keyTotalClickCount, count)
    }

    override fun loadTotalClickCount(): Long {
        return dataStore.get(
                keyTotalClickCount,
                Long::class.java
        ) ?: 0

    }

    override fun saveLastFrequencyCappingUpdatedTime(lastFrequencyCappingUpdatedTime: Long) {
        dataStore.set(keyLastFrequencyCappingUpdated, lastFrequencyCappingUpdatedTime)
    }

    /**
     * Unlike the other two timestamps, this one falls back to 0 instead of -1L, so an unset value
     * cannot be told apart from a stored 0.
     */
    override fun loadLastFrequencyCappingUpdatedTime(): Long {
        return dataStore.get(
                keyLastFrequencyCappingUpdated,
                Long::class.java
        ) ?: 0

    }

}
