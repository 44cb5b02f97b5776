package com.zenvitec.buzzad.benefit.pop.potto

import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.core.io.DataStore
import java.util.Calendar
import javax.inject.Inject

/**
 * This class checks today's potto state.
 * dayOfWeek and weekOfYear are passed in by the caller.
 */
internal class PottoStateUseCase @Inject constructor(
    val dataStore: DataStore
) {

    /**
     * The day of the week, 1-based (e.g. Sunday=1, Monday=2, ...)
     */
    private val savedOpenDay: Int
        get() = dataStore.get(KEY_POTTO_OPEN_DAY, Int::class.java) ?: -1

    private fun saveOpenDay(dayOfWeek: Int) {
        dataStore.set(KEY_POTTO_OPEN_DAY, dayOfWeek)
    }

    private val savedOpenWeekOfYear: Int
        get() = dataStore.get(KEY_POTTO_OPEN_WEEK_OF_YEAR, Int::class.java) ?: -1

    private fun saveOpenWeekOfYear(weekOfYear: Int) {
        dataStore.set(KEY_POTTO_OPEN_WEEK_OF_YEAR, weekOfYear)
    }

    val pottoDrawCount: Int
        get() = dataStore.get(KEY_POTTO_DRAW_COUNT, Int::class.java) ?: 0

    /**
     * @param weekOfYear The week of the year, with 1 being the first week of the year.
     */
    @VisibleForTesting
    fun isTodayNewWeek(weekOfYear: Int): Boolean {
        // Only the week number is compared, so the -1 stored when nothing is saved also counts as
        // a new week.
        return savedOpenWeekOfYear != weekOfYear
    }

    /**
     * @param dayOfWeek The day of the week, 1-based (e.g. Sunday=1, Monday=2, ...)
     */
    @VisibleForTesting
    fun isTodayPottoDrawable(dayOfWeek: Int): Boolean {
        // A higher weekday needs more past draws, e.g. Wednesday (4) needs a count of at least 1
        // and Saturday (7) at least 4, while Monday (2) and Tuesday (3) pass even with the default
        // count of 0.
        return pottoDrawCount >= dayOfWeek - 3
    }

    fun resetPottoOpenInformationIfNeeded(weekOfYear: Int) {
        if (isTodayNewWeek(weekOfYear)) {
            dataStore.delete(KEY_POTTO_OPEN_DAY)
            dataStore.delete(KEY_POTTO_DRAW_COUNT)
            // The week is saved last so later calls in the same week do not clear the open day and
            // draw count again.
            saveOpenWeekOfYear(weekOfYear)
        }
    }

    /**
     * @param dayOfWeek The day of the week, 1-based (e.g. Sunday=1, Monday=2, ...)
     *
     * @return true when today is not Sunday and potto is drawable
     *   but user didn't see potto tab today. Otherwise, false.
     */
    fun shouldShowNotificationDot(dayOfWeek: Int): Boolean {
        // -1 means the tab has not been opened since the last week reset; an earlier saved day
        // means it was last opened before today.
        return dayOfWeek != Calendar.SUNDAY
                && isTodayPottoDrawable(dayOfWeek)
                && (savedOpenDay == -1 || savedOpenDay < dayOfWeek)
    }

    fun savePottoDrawCount(count: Int) {
        dataStore.set(KEY_POTTO_DRAW_COUNT, count)
    }

    /**
     * Save potto opened day and week from calendar
     */
    fun savePottoOpen(dayOfWeek: Int, weekOfYear: Int) {
        // The week is saved together with the day so the next reset check treats this week as
        // current.
        saveOpenDay(dayOfWeek)
        saveOpenWeekOfYear(weekOfYear)
    }

    companion object {

        var KEY_POTTO_OPEN_DAY = "com.zenvitec.buzzad.benefit.pop.potto.KEY_POTTO_OPEN_DAY"
            private set

        var KEY_POTTO_OPEN_WEEK_OF_YEAR = "com.zenvitec.buzzad.benefit.pop.potto.KEY_POTTO_OPEN_WEEK_OF_YEAR"
            private set

        var KEY_POTTO_DRAW_COUNT = "com.zenvitec.buzzad.benefit.pop.potto.KEY_POTTO_DRAW_COUNT"
            private set
    }
}
