/*
 * Empties the fragment's adapter; the database is not touched.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

fun NotificationScanLogFragment.clearLogs() {
    adapter.clearItems()
}
