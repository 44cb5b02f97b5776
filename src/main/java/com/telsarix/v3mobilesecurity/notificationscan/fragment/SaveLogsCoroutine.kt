/*
 * Deletes oldItems through deleteEvents; a plain top-level function that needs no fragment.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.NotificationLogModel

fun saveLogs(
    oldItems: List<NotificationLogModel>
) {
    val dbHandler = ReportDbHandler()
    dbHandler.deleteEvents(oldItems)
}
