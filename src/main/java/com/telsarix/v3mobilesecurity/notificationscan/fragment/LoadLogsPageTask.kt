/*
 * Passes fragment.lastItemId and pageSize to ReportDbHandler.listAppEventsSince on Dispatchers.IO.
 * Both fields are read on that thread, so lastItemId must be updated before each call.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

internal suspend fun loadLogsPageTask(fragment: NotificationScanLogFragment): List<NotificationLogModel>? =
    withContext(Dispatchers.IO) { ReportDbHandler().listAppEventsSince(fragment.lastItemId, fragment.pageSize) }
