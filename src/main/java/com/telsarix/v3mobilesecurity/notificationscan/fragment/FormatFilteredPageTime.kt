/*
 * Turns a log entry's time into display text via AppHelper.formatDateTime, using the fragment's
 * context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.AppHelper
import model2.NotificationLogModel

internal suspend fun formatFilteredPageTime(
    fragment: NotificationScanLogFragment,
    model: NotificationLogModel
): String? = AppHelper().formatDateTime(fragment.context, model.time)
