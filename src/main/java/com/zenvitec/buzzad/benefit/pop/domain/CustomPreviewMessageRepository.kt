/*
 * Defines the storage and policy contract for the custom preview message. It covers fetching and
 * caching a CustomPreviewMessageConfig, recording shown and updated times, and total and daily
 * impression and click counters used for frequency capping. CustomPreviewMessageUseCase checks
 * shouldUpdate before fetchConfig and saves the fetched result through saveConfig. For counting it
 * uses only the combined reset and increase methods.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig

interface CustomPreviewMessageRepository {
    /**
     * There is only a success callback. The config it receives may be null, and the use case
     * passes it on unchanged to saveConfig.
     */
    interface OnFetchedListener {
        fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig?)
    }

    fun shouldUpdate(): Boolean

    fun fetchConfig(unitId: String, onFetchedListener: OnFetchedListener)
    fun loadLastUpdatedTime(): Long
    fun loadLastShownTime(): Long
    fun loadLastFrequencyCappingUpdatedTime(): Long
    fun loadTotalImpressionCount(): Long
    fun loadDailyImpressionCount(): Long
    fun loadTotalClickCount(): Long
    fun loadDailyClickCount(): Long
    fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean
    fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean

    fun updateLastFrequencyCappingUpdatedTime()
    fun resetFrequencyCappingCount()
    fun resetDailyFrequencyCappingCount()
    /**
     * These combined operations sit beside the separate total and daily methods declared below.
     * The use case calls only the combined ones.
     */
    fun resetFrequencyCappingCountIfNeeded()
    fun increaseImpressionCount()
    fun increaseTotalImpressionCount()
    fun resetTotalImpressionCount()

    fun increaseDailyImpressionCount()
    fun resetDailyImpressionCount()
    fun increaseClickCount()

    fun increaseTotalClickCount()
    fun resetTotalClickCount()
    fun increaseDailyClickCount()
    fun resetDailyClickCount()
    fun resetLastFrequencyCappingUpdatedTime()

    val landingUrl: String
    val iconUrl: String
    val message: String

    /**
     * The use case exposes this property directly, while saveConfig and loadConfig are the
     * explicit write and read paths.
     */
    val customPreviewMessageConfig: CustomPreviewMessageConfig?
    fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig?)
    fun loadConfig(): CustomPreviewMessageConfig?
    fun saveLastUpdatedTime(lastUpdatedTime: Long)
    fun saveLastShownTime(lastShownTime: Long)
}
