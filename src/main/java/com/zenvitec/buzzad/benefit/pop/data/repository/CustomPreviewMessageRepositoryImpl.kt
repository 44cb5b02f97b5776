/*
 * Decides whether a custom preview message may be shown and keeps the state behind that decision.
 * The config is fetched from the remote source, stored through the local source by saveConfig, and
 * read back from local storage by every check, while counters and timestamps live in the state
 * source. fetchConfig records the fetch time that shouldUpdate reads to allow a refetch after six
 * hours. canShowCustomPreviewMessage needs the remote switch on, the date period and daily time
 * window to match, and none of the four impression and click caps reached; daily counters are
 * cleared only when resetFrequencyCappingCountIfNeeded finds a new calendar day.
 */
package com.zenvitec.buzzad.benefit.pop.data.repository

import androidx.annotation.VisibleForTesting

import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageStateDataSource
import com.zenvitec.buzzad.benefit.pop.di.LocalDataSource
import com.zenvitec.buzzad.benefit.pop.di.RemoteDataSource
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.zenvitec.lib.BuzzLog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class CustomPreviewMessageRepositoryImpl @Inject constructor(
    @RemoteDataSource private val configRemoteDataSource: CustomPreviewMessageConfigDataSource,
    private val stateDataSource: CustomPreviewMessageStateDataSource,
    @LocalDataSource private val configLocalDataSource: CustomPreviewMessageConfigDataSource,
    private val popRemoteConfig: PopRemoteConfig,
): CustomPreviewMessageRepository {

    private val logTag: String = "CPMRepository"

    // 6 hours
    @VisibleForTesting
    val updateThreshold: Long = 6 * 60 * 60 * 1000L

    /**
     * Returns false whenever the feature is switched off. A stored time of -1 returns true at
     * once; a positive time returns true only once more than 21,600,000 ms have passed, so a fetch
     * at 1,000 and a check at 21,601,001 gives true while 21,601,000 gives false. Zero and other
     * non-positive values give false.
     */
    override fun shouldUpdate(): Boolean {
        if (!popRemoteConfig.customPreviewMessageEnabled) return false
        val lastUpdatedTime = stateDataSource.loadLastUpdatedTime()
        return lastUpdatedTime == -1L || (lastUpdatedTime > 0 && currentTime - lastUpdatedTime > updateThreshold)
    }

    override fun fetchConfig(
        unitId: String,
        onFetchedListener: CustomPreviewMessageRepository.OnFetchedListener
    ) {
        // The fetched config is handed to the caller but not stored here; storing it, and
        // resetting caps when its id changes, is left to saveConfig.
        configRemoteDataSource.fetchConfig(unitId, object : CustomPreviewMessageConfigDataSource.OnFetchedListener {
            override fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig?) {
                BuzzLog.d(logTag, "Fetch previewConfig success $customPreviewMessageConfig")
                onFetchedListener.onSuccess(customPreviewMessageConfig)
                // Recorded after the caller's callback returns and also for a null config, so
                // shouldUpdate waits another six hours either way.
                stateDataSource.saveLastUpdatedTime(currentTime)
            }

            // Only logs: the caller's listener is not called and the last updated time is left as
            // it was, so shouldUpdate keeps giving its previous answer.
            override fun onFail() {
                BuzzLog.d(logTag, "Fetch previewConfig failure")
            }

        })
    }

    /**
     * Counters survive only while the stored config keeps the same id; a null config or a config
     * with a new id starts capping from zero.
     */
    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig?) {
        if (customPreviewMessageConfig == null) {
            // Delete old config anyway
            configLocalDataSource.deleteConfig()

            // Reset all frequency capping data
            resetFrequencyCappingCount()
        } else {
            // Read before the save below, since afterwards loadConfig would return the new config
            // and the ids would always match. Example: stored id a and new id a keeps the counts;
            // new id b resets them.
            val oldPreviewId = loadConfig()?.id
            configLocalDataSource.saveConfig(customPreviewMessageConfig)

            if (oldPreviewId == null || oldPreviewId != customPreviewMessageConfig.id) {
                // If an old preview config doesn't exist or has a different id than the new one
                // Reset all frequency capping data
                resetFrequencyCappingCount()
            }
        }
    }

    override fun loadConfig(): CustomPreviewMessageConfig? {
        return configLocalDataSource.loadConfig()
    }

    override fun saveLastUpdatedTime(lastUpdatedTime: Long) {
        stateDataSource.saveLastUpdatedTime(lastUpdatedTime)
    }
    override fun loadLastUpdatedTime(): Long {
        return stateDataSource.loadLastUpdatedTime()
    }
    override fun saveLastShownTime(lastShownTime: Long) {
        stateDataSource.saveLastShownTime(lastShownTime)
    }
    override fun loadLastShownTime(): Long {
        return stateDataSource.loadLastShownTime()
    }
    override fun loadTotalImpressionCount(): Long {
        return stateDataSource.loadTotalImpressionCount()
    }
    override fun loadDailyImpressionCount(): Long {
        return stateDataSource.loadDailyImpressionCount()
    }
    override fun loadTotalClickCount(): Long {
        return stateDataSource.loadTotalClickCount()
    }
    override fun loadDailyClickCount(): Long {
        return stateDataSource.loadDailyClickCount()
    }
    /**
     * Each shown message bumps both counters and stamps the capping time with now; that stamp is
     * what resetFrequencyCappingCountIfNeeded compares against to clear the daily counts on a
     * later day.
     */
    override fun increaseImpressionCount() {
        BuzzLog.d(logTag, "increaseImpressionCount")
        increaseDailyImpressionCount()
        increaseTotalImpressionCount()
        updateLastFrequencyCappingUpdatedTime()
    }
    override fun increaseDailyImpressionCount() {
        // Read then write through the state source, so a stored 4 becomes 5.
        stateDataSource.saveDailyImpressionCount(loadDailyImpressionCount() + 1)
    }
    override fun increaseTotalImpressionCount() {
        stateDataSource.saveTotalImpressionCount(loadTotalImpressionCount() + 1)
    }
    /**
     * Same pattern as increaseImpressionCount for clicks; either kind of event moves the shared
     * capping timestamp.
     */
    override fun increaseClickCount() {
        BuzzLog.d(logTag, "increaseClickCount")
        increaseDailyClickCount()
        increaseTotalClickCount()
        updateLastFrequencyCappingUpdatedTime()
    }
    override fun increaseDailyClickCount() {
        stateDataSource.saveDailyClickCount(loadDailyClickCount() + 1)
    }
    override fun increaseTotalClickCount() {
        stateDataSource.saveTotalClickCount(loadTotalClickCount() + 1)
    }
    override fun resetTotalImpressionCount() {
        stateDataSource.saveTotalImpressionCount(0L)
    }
    override fun resetDailyImpressionCount() {
        stateDataSource.saveDailyImpressionCount(0L)
    }
    override fun resetTotalClickCount() {
        stateDataSource.saveTotalClickCount(0L)
    }
    override fun resetDailyClickCount() {
        stateDataSource.saveDailyClickCount(0L)
    }
    override fun updateLastFrequencyCappingUpdatedTime() {
        stateDataSource.saveLastFrequencyCappingUpdatedTime(System.currentTimeMillis())
    }
    override fun loadLastFrequencyCappingUpdatedTime(): Long {
        return stateDataSource.loadLastFrequencyCappingUpdatedTime()
    }
    /**
     * Zero marks no capping activity since the last reset; resetFrequencyCappingCountIfNeeded
     * returns early on it.
     */
    override fun resetLastFrequencyCappingUpdatedTime() {
        stateDataSource.saveLastFrequencyCappingUpdatedTime(0L)
    }
    /**
     * Clears daily and total counts for both impressions and clicks plus the timestamp; saveConfig
     * uses it when the config is removed or replaced by one with a different id.
     */
    override fun resetFrequencyCappingCount() {
        BuzzLog.d(logTag, "resetFrequencyCappingCount")
        resetDailyImpressionCount()
        resetTotalImpressionCount()
        resetDailyClickCount()
        resetTotalClickCount()
        resetLastFrequencyCappingUpdatedTime()
    }
    /**
     * Keeps the total counts, so lifetime caps still apply after a day change; only the daily
     * counts and the timestamp go back to zero.
     */
    override fun resetDailyFrequencyCappingCount() {
        BuzzLog.d(logTag, "resetDailyFrequencyCappingCount")
        resetDailyImpressionCount()
        resetDailyClickCount()
        resetLastFrequencyCappingUpdatedTime()
    }
    /**
     * Days are compared by Calendar in the default time zone. Example: a last update at 23:50 on
     * day 365 and now 00:10 on day 1 of the next year differ, so daily counts reset; the year
     * check catches the same day number in different years.
     */
    override fun resetFrequencyCappingCountIfNeeded() {
        val lastFrequencyCappingUpdatedTime = loadLastFrequencyCappingUpdatedTime()
        // Zero means nothing has been counted since the last reset, so there is nothing to clear.
        if (lastFrequencyCappingUpdatedTime == 0L) return

        val lastFrequencyCappingUpdatedTimeCalendar = Calendar.getInstance()
        lastFrequencyCappingUpdatedTimeCalendar.timeInMillis = lastFrequencyCappingUpdatedTime
        val currentTimeCalendar = Calendar.getInstance()
        currentTimeCalendar.timeInMillis = System.currentTimeMillis()

        if (lastFrequencyCappingUpdatedTimeCalendar.get(Calendar.DAY_OF_YEAR) != currentTimeCalendar.get(Calendar.DAY_OF_YEAR) ||
            lastFrequencyCappingUpdatedTimeCalendar.get(Calendar.YEAR) != currentTimeCalendar.get(Calendar.YEAR)) {
            resetDailyFrequencyCappingCount()
        }
    }

    @VisibleForTesting
    fun isImpressionExceeded(): Boolean {
        return isDailyImpressionExceeded() || isTotalImpressionExceeded()
    }
    /**
     * When no config is stored the limit is 0 and any count, even 0, counts as reached. With dipu
     * 3, a daily count of 3 is exceeded and 2 is not.
     */
    @VisibleForTesting
    fun isDailyImpressionExceeded(): Boolean {
        val dailyimpressionCount = loadDailyImpressionCount()
        val config = loadConfig()
        val maxDailyimpressionCount = config?.dipu ?: 0L
        return maxDailyimpressionCount <= dailyimpressionCount
    }
    /**
     * Same less-or-equal rule, against tipu and the total impression count.
     */
    @VisibleForTesting
    fun isTotalImpressionExceeded(): Boolean {
        val totalImpressionCount = loadTotalImpressionCount()
        val config = loadConfig()
        val maxTotalImpressionCount = config?.tipu ?: 0L
        return maxTotalImpressionCount <= totalImpressionCount
    }
    @VisibleForTesting
    fun isClickExceed(): Boolean {
        return isDailyClickExceeded() || isTotalClickExceeded()
    }
    /**
     * Compares the daily click count with dcpu, and the total check below uses tcpu; both follow
     * the same rule as the impression checks.
     */
    @VisibleForTesting
    fun isDailyClickExceeded(): Boolean {
        val dailyImpressionCount = loadDailyClickCount()
        val config = loadConfig()
        val maxDailyImpressionCount = config?.dcpu ?: 0L
        return maxDailyImpressionCount <= dailyImpressionCount
    }
    @VisibleForTesting
    fun isTotalClickExceeded(): Boolean {
        val totalImpressionCount = loadTotalClickCount()
        val config = loadConfig()
        val maxTotalImpressionCount = config?.tcpu ?: 0L
        return maxTotalImpressionCount <= totalImpressionCount
    }

    /**
     * isValidTime is skipped when the period check already fails, because && short-circuits.
     */
    override fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        return isValidPeriod(timestampInMillis, customPreviewMessageConfig) && isValidTime(timestampInMillis, customPreviewMessageConfig)
    }

    /**
     * Returns false when the feature is off or no config is stored. The counts log line runs after
     * the decision and does not affect it; it only reads every counter again.
     */
    override fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean {
        if (!popRemoteConfig.customPreviewMessageEnabled) return false
        val config = loadConfig()
        val canShow = config?.run {
            isValidPeriodAndTime(timestampInMillis, this) && isValidFrequencyCapping()
        } ?: false
        if (config != null) {
            BuzzLog.d(logTag, "dipu = ${loadDailyImpressionCount()}/${config.dipu}, tipu = ${loadTotalImpressionCount()}/${config.tipu}, dcpu = ${loadDailyClickCount()}/${config.dcpu}, tcpu = ${loadTotalClickCount()}/${config.tcpu}")
        }
        BuzzLog.d(logTag, "canShowCustomPreviewMessage = $canShow")
        return canShow
    }

    /**
     * True only when all four caps are below their limits; with no stored config every cap reads
     * as reached, so this returns false.
     */
    fun isValidFrequencyCapping(): Boolean {
        return !isImpressionExceeded() && !isClickExceed()
    }

    @VisibleForTesting
    fun isValidPeriod(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        try {
            // Dates must look like UTC instants with a literal Z; a string that does not parse
            // throws and the catch below leads to false.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val startDateTime: Date = dateFormat.parse(customPreviewMessageConfig.startDate) ?: return false
            val endDateTime: Date = dateFormat.parse(customPreviewMessageConfig.endDate) ?: return false

            // The start is moved back to midnight of its local day in the default time zone.
            val startDate = Calendar.getInstance().apply {
                time = startDateTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
            // The end steps back one second before being pushed to 23:59:59 of its local day, so
            // an end at exactly midnight makes the preceding day the last one, while any later end
            // keeps its own day.
            val endDate = Calendar.getInstance().apply {
                time = endDateTime
                add(Calendar.SECOND, -1)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
            }
            val currentTime = Calendar.getInstance().apply {
                this.timeInMillis = timestampInMillis
            }

            // Both bounds are strict: a timestamp equal to the start's midnight or to 23:59:59 on
            // the end day is outside.
            val isValid: Boolean = currentTime.after(startDate) && currentTime.before(endDate)
            BuzzLog.d(logTag, "isValidPeriod = $isValid")

            return isValid
        } catch (e: Exception) {

        }

        // Reached only when parsing or calendar work threw; any failure makes the period invalid.
        return false
    }
    @VisibleForTesting
    fun isValidTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        try {
            // Window ends are HH:mm strings parsed as UTC times; unparseable text ends in the
            // catch and false.
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            timeFormat.timeZone = TimeZone.getTimeZone("UTC")
            val startTimeTime: Date = timeFormat.parse(customPreviewMessageConfig.startTime) ?: return false
            val endTimeTime: Date = timeFormat.parse(customPreviewMessageConfig.endTime) ?: return false

            // The parsed ends and the timestamp are each read back as hour and minute by a
            // Calendar in the default time zone, so all three are compared in the same zone.
            val startTime = Calendar.getInstance().apply {
                time = startTimeTime
            }
            val endTime = Calendar.getInstance().apply {
                time = endTimeTime
            }
            val currentTime = Calendar.getInstance().apply {
                this.timeInMillis = timestampInMillis
            }

            // Minutes since midnight, e.g. 09:30 becomes 9 * 60 + 30 = 570; equal start and end
            // allow only that one minute.
            val startTot = startTime.get(Calendar.HOUR_OF_DAY) * 60 + startTime.get(Calendar.MINUTE)
            val endTot = endTime.get(Calendar.HOUR_OF_DAY) * 60 + endTime.get(Calendar.MINUTE)
            val currentTot = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE)

            // Normal window, 09:00 to 18:00: both ends are allowed. Wrapped window, 22:00 (1320)
            // to 02:00 (120): 01:00 (60) is allowed, 12:00 (720) is blocked, and the minutes 120
            // and 1320 themselves are allowed.
            val isValid: Boolean = if (startTot <= endTot) {
                // startTot ~~~ endTot range
                // prohibit case 1) currentTot before startTot, 2) currentTot after endTot
                !(endTot < currentTot || currentTot < startTot)
            } else {
                // range wraps past midnight
                // prohibit case: currentTot between endTot and startTot
                !(endTot < currentTot && currentTot < startTot)
            }

            BuzzLog.d(logTag, "isValidTime = $isValid")

            return isValid
        } catch (e: Exception) {

        }

        // Any exception during parsing ends here as an invalid time.
        return false
    }

    /**
     * Each of these getters reads the stored config afresh and falls back to an empty string when
     * none is stored.
     */
    @VisibleForTesting
    override val message: String get() {
        val config = loadConfig()
        return config?.message ?: ""
    }
    @VisibleForTesting
    override val iconUrl: String get() {
        val config = loadConfig()
        return config?.iconUrl ?: ""
    }
    @VisibleForTesting
    override val landingUrl: String get() {
        val config = loadConfig()
        return config?.landingUrl ?: ""
    }
    /**
     * Reads local storage on every access rather than caching, so it reflects the latest
     * saveConfig.
     */
    override val customPreviewMessageConfig: CustomPreviewMessageConfig? get() {
        return loadConfig()
    }

    /**
     * Wall-clock time read on each access; shouldUpdate and the fetch callback both use it.
     */
    val currentTime: Long
        get() = System.currentTimeMillis()
}
