/*
 * Fetches one page of notification items from BlockWordDatabase, using getLastItemId as the key
 * and pageSize as the size.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

suspend fun LogFragment.loadItems(pageSize: Int): List<NotificationItem> = BlockWordDatabase().loadPage(getLastItemId(), pageSize)
