/*
 * Returns the notification items currently selected in the fragment's adapter.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem

suspend fun LogFragment.selectedItems(): List<NotificationItem> = getAdapter().getSelectedItems()
