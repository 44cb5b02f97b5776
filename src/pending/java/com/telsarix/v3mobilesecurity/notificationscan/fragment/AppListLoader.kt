package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.BlockWordDatabase
import model.AppListItem

/** Load all known [AppListItem] entries from the database. */
internal fun StatisticsFragment.loadAppList(): List<AppListItem> {
    // Creates a new BlockWordDatabase on every call, and nothing is cached.
    return BlockWordDatabase().selectAppList()
}
