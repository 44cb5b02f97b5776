/*
 * Tracks participation in each security challenge and decides whether a challenge may be shown
 * again. Each constant carries a storage key (index) and a cycle, and the last completion time per
 * key is kept in preferences as a set of "key;millis" strings. saveComplete reads the whole map,
 * stamps the current time for its key and writes it back, while checkAvailable reads it and
 * compares the stored day, or the stored day's Monday-started week, with today in the Asia/Seoul
 * zone. The companion also stores a separate daily push flag.
 */
package com.telsarix.v3mobilesecurity.ad.challenge

import android.content.Context
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * index is the key under which the completion time is stored, so each constant needs a distinct
 * value.
 */
enum class SecurityChallengeType(val index: Int, val type: Int, private val cycle: Int) {
    /**
     * cycle
     * 0: 하루 단위로 참여 여부 체크
     * 1: 주 단위(월요일 시작)로 참여 여부 체크
     */

    SCAN(1, 0, 0),
    PRIVACY_SCAN(36, 0, 0),
    BOOSTER(13, 0, 0),
    CLEANER(14, 1, 0),
    WEAK_SCAN(34, 1, 0),
    WIFI_MANAGER(33, 1, 0),
    ADVISER(35, 1, 0),
    REPORT(23, 2, 1),
    NEWS(40, 2, 1)
    ;

    /**
     * 해당 challenge를 화면에 보여줄 수 있는지 여부 체크
     * */
    fun checkAvailable(context: Context?): Boolean {
        if (context == null) return false

        // A challenge never completed has no entry and reads as 0, which makes it available at
        // once.
        val lastPlayTime =
            getResultMap(context).getOrDefault(index, 0L)

        if (lastPlayTime > 0) {
            val current = System.currentTimeMillis()
            // A stored time later than the device clock blocks the challenge.
            if (current < lastPlayTime) {
                VmdLogger.debug { "CashChallengeType, checkAvailable, current < time : ${current}, ${lastPlayTime}" }
                return false
            }
            // canShowToday is true when the last completion lies in the current day or week, so it
            // is negated: a challenge opens again only after its period has rolled over.
            return !canShowToday(context, lastPlayTime)
        }

        return true
    }

    /**
     * 오늘 해당 미션이 이미 완료됐는지 여부 체크
     * */
    fun isCompletedToday(context: Context?, timeMillis: Long): Boolean {
        // Compares calendar dates only and ignores cycle, so a weekly challenge completed
        // yesterday reports false here.
        if (context == null) return false

        val savedDate = Instant.ofEpochMilli(timeMillis)
            .atZone(ZoneId.of("Asia/Seoul"))
            .toLocalDateTime()
            .toLocalDate()
        val currentDate = LocalDate.now(ZoneId.of("Asia/Seoul"))

        VmdLogger.debug { "CashChallengeType, isCompletedToday, savedDate.equals(currentDate) : ${index}, ${savedDate}, ${currentDate}" }
        return savedDate == currentDate
    }

    /**
     * 마지막 참여일이 현재 주기(일/주)에 속하는지 여부 체크
     * */
    private fun canShowToday(context: Context?, timeMillis: Long): Boolean {
        if (context == null) return false

        // Both dates use the Asia/Seoul zone whatever the device's default zone is, so the day
        // boundary is midnight in that zone.
        val savedDate = Instant.ofEpochMilli(timeMillis)
            .atZone(ZoneId.of("Asia/Seoul"))
            .toLocalDateTime()
            .toLocalDate()

        val currentDate = LocalDate.now(ZoneId.of("Asia/Seoul"))

        return if (cycle == 0) {
            VmdLogger.debug { "CashChallengeType, canShowToday, CHALLENGE_CYCLE_DAY, savedDate.equals(currentDate) : ${index}, ${savedDate}, ${currentDate}" }
            savedDate == currentDate
        } else {
            // 기준 시작일 (월요일)
            val weekFields = DayOfWeek.MONDAY

            // 참여한 날짜가 그 주에 참여한거야?
            val savedStartDay =
                savedDate.with(TemporalAdjusters.previousOrSame(weekFields))

            val currentStartDay = currentDate.with(TemporalAdjusters.previousOrSame(weekFields))

            VmdLogger.debug { "CashChallengeType, canShowToday, CHALLENGE_CYCLE_WEEK, savedStartDay.equals(currentStartDay) : ${index}, ${savedStartDay}, ${currentStartDay}" }
            return savedStartDay == currentStartDay
        }
    }


    /**
     * 챌린지 참여 완료 기록
     * */
    fun saveComplete(context: Context?) {
        if (context == null) return

        // 참여 완료
        val resultMap = getResultMap(context).apply {
            this[index] = System.currentTimeMillis()
        }
        saveResult(context, resultMap)
    }

    /**
     * 전체 챌린지 결과 저장
     * */
    private fun saveResult(context: Context?, map: MutableMap<Int, Long>) {
        if (context == null) return

        // Each entry becomes one "key;millis" string, which getResultMap splits on the same
        // delimiter.
        val resultStrSet = map.map {
            "${it.key}${PREF_CHALLENGE_RESULT_DELIMITER}${it.value}"
        }.toSet()
        PreferenceStore.putStringSet(
            context,
            PREF_CHALLENGE_RESULT,
            resultStrSet
        )
    }

    companion object {
        private const val PREF_CHALLENGE_DAILY_PUSH_STATE = "pref_challenge_daily_push_state"

        private const val PREF_CHALLENGE_RESULT = "pref_challenge_result"
        private const val PREF_CHALLENGE_RESULT_DELIMITER = ";"

        fun setDailyPushState(context: Context?, state: Boolean) {
            PreferenceStore.putBoolean(
                context,
                PREF_CHALLENGE_DAILY_PUSH_STATE,
                state
            )
        }

        fun getDailyPushState(context: Context?): Boolean {
            // Returns false until a state has been stored.
            return PreferenceStore.getBoolean(
                context,
                PREF_CHALLENGE_DAILY_PUSH_STATE,
                false
            )
        }

        fun getResultMap(context: Context?): MutableMap<Int, Long> {
            if (context == null) return mutableMapOf()

            // Any malformed entry, such as one without the delimiter or with a non-numeric part,
            // throws and turns the whole result into an empty map, which marks every challenge
            // available; a following saveComplete would then write back only its own entry.
            return try {
                val resultStrSet =
                    PreferenceStore.getStringSet(
                        context,
                        PREF_CHALLENGE_RESULT,
                        null
                    )
                if (resultStrSet != null) {
                    resultStrSet.map {
                        val info = it.split(PREF_CHALLENGE_RESULT_DELIMITER)
                        info[0].toInt() to info[1].toLong()
                    }.toMap().toMutableMap()
                } else {
                    mutableMapOf()
                }
            } catch (e: Exception) {
                mutableMapOf()
            }
        }
    }
}
