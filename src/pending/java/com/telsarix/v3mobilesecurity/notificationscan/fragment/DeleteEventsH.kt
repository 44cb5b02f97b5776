/*
 * Removes the given log entries from the report database through ReportDbHandler.deleteEvents.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.NotificationLogModel

private suspend fun deleteEventsH(list: List<NotificationLogModel>?) {
    ReportDbHandler().deleteEvents(list)
}
