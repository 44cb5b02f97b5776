/*
 * Inserts notification items with one insertAll call and, unlike its neighbours, needs no
 * LogFragment receiver.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

suspend fun saveItems(items: List<NotificationItem>) {
    BlockWordDatabase().insertAll(items)
}
