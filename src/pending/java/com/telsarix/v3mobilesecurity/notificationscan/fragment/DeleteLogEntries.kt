/*
 * Deletes the given notification log items through a new BlockWordDatabase instance on each call.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

internal suspend fun DeleteLogEntries(items: List<NotificationItem>) {
    BlockWordDatabase().deleteLogs(items)
}
