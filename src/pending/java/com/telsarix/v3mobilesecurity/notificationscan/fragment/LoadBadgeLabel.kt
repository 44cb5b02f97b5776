/*
 * Fetches the app label for a notification item's package, using the fragment's context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.main.AppInfoProvider

/**
 * A null package name is passed as an empty string.
 */
internal suspend fun LoadBadgeLabel(
    appInfoProvider: AppInfoProvider,
    fragment: LogFragment,
    item: NotificationItem
) = appInfoProvider.getAppLabel(fragment.context, item.getPackageName().orEmpty())
