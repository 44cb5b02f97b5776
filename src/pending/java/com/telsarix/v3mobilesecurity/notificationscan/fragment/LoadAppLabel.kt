/*
 * Returns the app label that AppInfoProvider gives for a notification item's package, using the
 * fragment's context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.main.AppInfoProvider

fun LogFragment.loadAppLabel(
    appInfo: AppInfoProvider,
    item: NotificationItem
): String? {
    // A null package name becomes an empty string, and the provider's result is passed straight
    // through.
    val appName = appInfo.getAppLabel(
        context,
        item.packageName ?: "" // packageName 사용
    )

    return appName
}
