/*
 * Reads events since the fragment's lastItemId for the given listType, passing through a possibly
 * null list.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.NotificationLogModel

fun NotificationScanLogFragment.loadLogs(
    listType: Int
): List<NotificationLogModel>? {
    val dbHandler = ReportDbHandler()
    return dbHandler.listUrlEventsSince(lastItemId, listType)
}
