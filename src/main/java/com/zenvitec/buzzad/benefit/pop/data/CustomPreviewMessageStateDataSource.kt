package com.zenvitec.buzzad.benefit.pop.data

/** Keeps the times and counters of the custom preview messages. */
interface CustomPreviewMessageStateDataSource {
    fun saveLastUpdatedTime(lastUpdatedTime: Long)
    fun loadLastUpdatedTime(): Long
    fun saveLastShownTime(lastShownTime: Long)
    fun loadLastShownTime(): Long
    fun saveDailyImpressionCount(count: Long)
    fun loadDailyImpressionCount(): Long
    fun saveTotalImpressionCount(count: Long)
    fun loadTotalImpressionCount(): Long
    fun saveDailyClickCount(count: Long)
    fun loadDailyClickCount(): Long
    fun saveTotalClickCount(count: Long)
    fun loadTotalClickCount(): Long
    fun saveLastFrequencyCappingUpdatedTime(lastFrequencyCappingUpdatedTime: Long)
    fun loadLastFrequencyCappingUpdatedTime(): Long
}
