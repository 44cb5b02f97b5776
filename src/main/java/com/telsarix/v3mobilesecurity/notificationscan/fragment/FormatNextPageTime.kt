/*
 * Formats a log entry's time for display by handing the fragment's context and time to AppHelper.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.NotificationLogModel

internal suspend fun formatNextPageTime(
    fragment: NotificationScanLogFragment,
    model: NotificationLogModel
): String? = AppHelper().formatDateTime(fragment.context, model.time)
