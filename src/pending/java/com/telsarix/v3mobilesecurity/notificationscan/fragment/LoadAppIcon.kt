/*
 * Returns the icon that AppInfoProvider gives for a notification item's package, using the
 * fragment's context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.drawable.Drawable
import model.NotificationItem
import com.telsarix.v3mobilesecurity.main.AppInfoProvider

fun LogFragment.loadAppIcon(
    appInfo: AppInfoProvider,
    item: NotificationItem
): Drawable? {
    // A null package name is passed as an empty string, and the provider's result, null included,
    // is returned unchanged.
    val appIcon = appInfo.getAppIcon(
        context,
        item.packageName ?: "" // packageName 사용
    )

    return appIcon
}
