/*
 * Returns countUrlEventsSinceWeek from a new ReportDbHandler, run on Dispatchers.IO so the
 * database read stays off the caller's thread.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun countFilteredLogsTask(): Int =
    withContext(Dispatchers.IO) { ReportDbHandler().countUrlEventsSinceWeek() }
