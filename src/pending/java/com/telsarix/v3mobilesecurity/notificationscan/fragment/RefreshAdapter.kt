/*
 * Triggers a refresh on the LogFragment's adapter.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

suspend fun LogFragment.refreshAdapter() {
    getAdapter().refresh()
}
