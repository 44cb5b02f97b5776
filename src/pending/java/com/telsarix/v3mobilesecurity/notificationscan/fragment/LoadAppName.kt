/*
 * Resolves the app name for a notification's package through AppInfoProvider, passing an empty
 * string when the package name is null.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.main.AppInfoProvider

suspend fun LogFragment.loadAppName(
    appInfoProvider: AppInfoProvider,
    item: NotificationItem
): String = appInfoProvider.getAppName(context, item.packageName.orEmpty())
