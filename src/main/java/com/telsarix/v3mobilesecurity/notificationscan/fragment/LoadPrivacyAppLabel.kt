/*
 * Gets a log entry's app label from DeviceInfo using the fragment's context, substituting an empty
 * string for a null packageName.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.DeviceInfo
import model2.NotificationLogModel

internal suspend fun loadPrivacyAppLabel(
    deviceInfo: DeviceInfo,
    fragment: NotificationScanLogFragment,
    model: NotificationLogModel
): String? = deviceInfo.getAppLabel(fragment.context, model.packageName ?: "")
