/*
 * Loads logged events from the report database, asking for no more rows than the fragment's page
 * size.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.NotificationLogModel

internal suspend fun NotificationScanLogFragment.loadEventsType2000(maxCount: Int): List<NotificationLogModel>? {
    // With pageSize 20, maxCount 50 requests 20 rows and maxCount 5 requests 5.
    val pageSize = this.pageSize
    // Never requests more than one page
    return ReportDbHandler().listUrlEvents(if (maxCount >= pageSize) pageSize else maxCount)
}
