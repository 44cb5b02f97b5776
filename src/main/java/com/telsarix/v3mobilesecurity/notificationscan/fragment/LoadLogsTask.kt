/*
 * Passes fragment.pageSize to a new ReportDbHandler's listAppEvents on Dispatchers.IO. The list it
 * gets back is returned unchanged, even when it is null.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

internal suspend fun loadLogsTask(fragment: NotificationScanLogFragment): List<NotificationLogModel>? =
    withContext(Dispatchers.IO) { ReportDbHandler().listAppEvents(fragment.pageSize) }
