/*
 * Looks up a log entry's app icon through DeviceInfo.getAppIcon on Dispatchers.IO with the
 * fragment's context. A null packageName is sent as an empty string, and a null Drawable is
 * returned as is.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.drawable.Drawable
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model2.NotificationLogModel

internal suspend fun filterAppIconTask(deviceInfo: DeviceInfo, fragment: NotificationScanLogFragment, model: NotificationLogModel): Drawable? =
    withContext(Dispatchers.IO) { deviceInfo.getAppIcon(fragment.context, model.packageName ?: "") }
