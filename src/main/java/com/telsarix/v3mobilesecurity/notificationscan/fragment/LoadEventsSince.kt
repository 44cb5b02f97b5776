/*
 * Fetches logged events for paging by passing the fragment's lastItemId and pageSize to
 * ReportDbHandler.listUrlEventsSince.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import model2.NotificationLogModel

internal suspend fun NotificationScanLogFragment.loadEventsSince(): List<NotificationLogModel>? =
    ReportDbHandler().listUrlEventsSince(lastItemId, pageSize)
