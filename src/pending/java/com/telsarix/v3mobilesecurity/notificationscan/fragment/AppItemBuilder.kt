/*
 * Turns a stored app entry into an adapter row; name and icon come from the provider only for
 * installed packages, otherwise the row shows the package name with no icon.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import com.telsarix.v3mobilesecurity.notificationscan.adapter.NotificationAdapter
import model.AppListItem

/** Convert an [AppListItem] into a [NotificationAdapter.AdapterItem] used by the adapter. */
internal fun buildAppItem(
    appInfo: AppInfoProvider,
    fragment: StatisticsFragment,
    app: AppListItem,
): NotificationAdapter.AdapterItem {
    val installed = appInfo.isInstalled(fragment.context, app.packageName())
    val appName = if (installed) appInfo.getAppName(fragment.context, app.packageName()) else app.packageName()
    val icon = if (installed) appInfo.getAppIcon(fragment.context, app.packageName()) else null
    // Uninstalled apps are never selected; a null selection set also yields false.
    val selected = installed && fragment.selected?.contains(app.packageName()) == true
    return NotificationAdapter.AdapterItem(app.packageName(), icon, appName, selected, installed, app.count())
}
