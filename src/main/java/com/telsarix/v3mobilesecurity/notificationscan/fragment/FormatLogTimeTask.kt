/*
 * Formats a log entry's time into a string with a new AppHelper's formatDateTime and the
 * fragment's context. The work runs on Dispatchers.IO.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

internal suspend fun formatLogTimeTask(fragment: NotificationScanLogFragment, model: NotificationLogModel): String =
    withContext(Dispatchers.IO) { AppHelper().formatDateTime(fragment.context, model.time) }
