/*
 * Returns whatever the adapter's extractSelectedItems yields, with no database access.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model2.NotificationLogModel

fun NotificationScanLogFragment.loadAllLogs(): List<NotificationLogModel> {
    return adapter.extractSelectedItems()
}
