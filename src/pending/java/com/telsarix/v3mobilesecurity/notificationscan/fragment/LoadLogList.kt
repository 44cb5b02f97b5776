/*
 * Requests log entries after the fragment's lastItemId, passing its pageSize, from a new
 * BlockWordDatabase.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

internal suspend fun LoadLogList(fragment: LogFragment) = BlockWordDatabase().loadLogsAfter(fragment.lastItemId, fragment.pageSize)
