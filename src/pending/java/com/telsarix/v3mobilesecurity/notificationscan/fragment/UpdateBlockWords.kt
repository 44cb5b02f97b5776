/*
 * Deletes the selected notification items from BlockWordDatabase. With isClear set, it deletes by
 * id, and the view model's mode picks the method; otherwise it passes the whole items to
 * deleteItems.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

suspend fun LogFragment.updateBlockWords(isClear: Boolean, selectedItems: List<NotificationItem>) {
    // When isClear is set, any mode other than 0 or 1 deletes nothing.
    if (isClear) {
        when (getViewModelOf().getMode()) {
            0 -> BlockWordDatabase().deleteByIds(selectedItems.map { it.id })
            1 -> BlockWordDatabase().deleteMarkedByIds(selectedItems.map { it.id })
        }
    } else BlockWordDatabase().deleteItems(selectedItems)
}
