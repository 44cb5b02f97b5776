/*
 * Looks up the app label for a log entry's package via DeviceInfo, sending an empty string when
 * packageName is null.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.DeviceInfo
import model2.NotificationLogModel

internal suspend fun loadFilteredPageAppLabel(
    deviceInfo: DeviceInfo,
    fragment: NotificationScanLogFragment,
    model: NotificationLogModel
): String? = deviceInfo.getAppLabel(fragment.context, model.packageName ?: "")
