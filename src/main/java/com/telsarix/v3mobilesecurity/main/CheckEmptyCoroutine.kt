package com.telsarix.v3mobilesecurity.main

import com.telsarix.v3mobilesecurity.database.ReportDbHandler

/**
 * 빈 상태 확인 코루틴 (suspending)
 */
internal suspend fun checkEmptyCoroutine(): Boolean {
    // True when the count is zero or below, so no non-special events exist.
    return ReportDbHandler().countNonSpecialEvents() <= 0
}
