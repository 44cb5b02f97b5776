/*
 * Maps the fragment's paramType to a bulk database action: 0 calls deleteEventsType2000, 1 calls
 * clearEvents, and any other value does nothing.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler

fun NotificationScanLogFragment.applyLogAction() {
    when (navArgs.paramType) {
        0 -> {
            ReportDbHandler().deleteEventsType2000()
        }
        1 -> {
            ReportDbHandler().clearEvents()
        }
    }
}
