/*
 * Gets a log entry's app icon from DeviceInfo using the fragment's context; a null packageName is
 * looked up as an empty string.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.drawable.Drawable
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import model2.NotificationLogModel

internal suspend fun loadPrivacyAppIcon(
    deviceInfo: DeviceInfo,
    fragment: NotificationScanLogFragment,
    model: NotificationLogModel
): Drawable? = deviceInfo.getAppIcon(fragment.context, model.packageName ?: "")
