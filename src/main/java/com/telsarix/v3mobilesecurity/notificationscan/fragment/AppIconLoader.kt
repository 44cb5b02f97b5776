/*
 * Looks up the icon of the app that posted a logged notification, using the fragment's context and
 * the item's package name.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.drawable.Drawable
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import model2.NotificationLogModel

/*
 * 앱 아이콘 로딩 도우미
 */
internal class AppIconLoader(
    private val deviceInfo: DeviceInfo,
    private val fragment: NotificationScanLogFragment,
    private val item: NotificationLogModel
) {
    /**
     * A null package name is passed as an empty string, so getAppIcon always gets a non-null name.
     */
    fun load(): Drawable? = deviceInfo.getAppIcon(fragment.context, item.packageName ?: "")
}
