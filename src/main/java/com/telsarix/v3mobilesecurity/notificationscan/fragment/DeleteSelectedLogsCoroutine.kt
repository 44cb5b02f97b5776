/*
 * Deletes the given log models from ReportDbHandler, by id lists or by whole models depending on
 * the caller.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.NotificationLogModel

fun NotificationScanLogFragment.deleteSelectedLogs(
    fromAdapter: Boolean,
    selectedList: List<NotificationLogModel>
) {
    // For adapter selections, paramType chooses the table: 0 uses the Type2000 id delete and 1 the
    // Type1000 one; other values delete nothing.
    if (fromAdapter) {
        when (navArgs.paramType) {
            0 -> {
                val dbHandler = ReportDbHandler()
                val selectedItemIds = selectedList.map { it.id }
                dbHandler.deleteEventIdsType2000(selectedItemIds)
            }
            1 -> {
                val dbHandler = ReportDbHandler()
                val selectedItemIds = selectedList.map { it.id }
                dbHandler.deleteEventIdsType1000(selectedItemIds)
            }
        }
    } else {
        // Any call not from the adapter hands the full models to deleteEvents, whatever paramType
        // is.
        ReportDbHandler().deleteEvents(selectedList)
    }
}
