/*
 * Looks up the display label of the app behind a logged notification through DeviceInfo.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.DeviceInfo
import model2.NotificationLogModel

/*
 * 앱 라벨 로딩 도우미
 */
internal class AppNameLoader(
    private val deviceInfo: DeviceInfo,
    private val fragment: NotificationScanLogFragment,
    private val item: NotificationLogModel
) {
    /**
     * A null package name is replaced by an empty string before the lookup.
     */
    fun load(): String? = deviceInfo.getAppLabel(fragment.context, item.packageName ?: "")
}
