/*
 * Same lookup as ResolveAppDetail: detail text for the item's detail key through a new
 * AppInfoHelper.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import model.NotificationItem
import com.telsarix.v3mobilesecurity.main.AppInfoHelper

internal suspend fun ResolveBadgeDetail(fragment: LogFragment, item: NotificationItem) =
    AppInfoHelper().getDetailText(fragment.context, item.getDetailKey())
