package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.drawable.Drawable
import com.telsarix.v3mobilesecurity.database.BlockWordDatabase
import com.telsarix.v3mobilesecurity.main.AppInfoHelper
import com.telsarix.v3mobilesecurity.main.AppInfoProvider
import model.NotificationItem

class LogFragment
{

    // Loaders for a full reload. The list and count come from latestNotifications and totalCount,
    // not the queries the refresh group uses.
    object ReloadLoaders {

        class NotificationListLoader(private val fragment: LogFragment) {

            suspend fun load(): List<NotificationItem>? {
                // Each call creates its own BlockWordDatabase, so no database instance is shared
                // between loaders or calls.
                val database = BlockWordDatabase()
                return database.latestNotifications(fragment.pageSize)
            }
        }

        class NotificationCountLoader() {

            suspend fun load(): Int {
                val database = BlockWordDatabase()
                return database.totalCount()
            }
        }

        class AppNameLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String? {
                // A null package name is passed on as an empty string, so the provider never
                // receives null.
                return provider.getAppName(fragment.context, item.packageName.orEmpty())
            }
        }

        class AppLabelLoader(
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String {
                // The label is looked up by appKey, while the name and icon are looked up by
                // packageName.
                return AppInfoHelper().getAppLabel(fragment.context, item.appKey)
            }
        }

        class AppIconLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): Drawable? {
                return provider.getAppIcon(fragment.context, item.packageName.orEmpty())
            }
        }
    }

    // This group has no name or icon loader. Only the label is fetched again for each item.
    object RefreshLoaders {

        class NotificationListLoader(private val fragment: LogFragment) {

            suspend fun load(): List<NotificationItem>? {
                val database = BlockWordDatabase()
                return database.notificationList(fragment.pageSize)
            }
        }

        class NotificationCountLoader() {

            suspend fun load(): Int {
                val database = BlockWordDatabase()
                return database.notificationCount()
            }
        }

        class AppLabelLoader(
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String {
                return AppInfoHelper().getAppLabel(fragment.context, item.appKey)
            }
        }
    }

    object LoadMoreLoaders {

        class NotificationListLoader(private val fragment: LogFragment) {

            suspend fun load(): List<NotificationItem>? {
                val database = BlockWordDatabase()
                // lastItemId and pageSize are read when load runs. The fragment must advance
                // lastItemId after each page, or the same page is requested again.
                return database.notificationListAfter(fragment.lastItemId, fragment.pageSize)
            }
        }

        class AppNameLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String? {
                return provider.getAppName(fragment.context, item.packageName.orEmpty())
            }
        }

        class AppLabelLoader(
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): String {
                return AppInfoHelper().getAppLabel(fragment.context, item.appKey)
            }
        }

        class AppIconLoader(
            private val provider: AppInfoProvider,
            private val fragment: LogFragment,
            private val item: NotificationItem
        ) {

            suspend fun load(): Drawable? {
                return provider.getAppIcon(fragment.context, item.packageName.orEmpty())
            }
        }
    }
}
