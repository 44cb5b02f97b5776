package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.main.AppInfoHelper

/**
 * The label lookup uses item.key, and each call builds its own AppInfoHelper.
 */
suspend fun LogFragment.loadAppLabel(item: NotificationItem): String = AppInfoHelper().getAppLabel(context, item.key)
