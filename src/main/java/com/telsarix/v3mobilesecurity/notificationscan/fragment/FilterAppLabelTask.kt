/*
 * Looks up a log entry's app label through DeviceInfo.getAppLabel on Dispatchers.IO with the
 * fragment's context. A null packageName is sent as an empty string.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

internal suspend fun filterAppLabelTask(deviceInfo: DeviceInfo, fragment: NotificationScanLogFragment, model: NotificationLogModel): String =
    withContext(Dispatchers.IO) { deviceInfo.getAppLabel(fragment.context, model.packageName ?: "") }
