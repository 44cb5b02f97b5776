package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

// Never requests more than one page of entries
internal suspend fun LoadLogPage(count: Int, fragment: LogFragment) =
    BlockWordDatabase().loadLatestLogs(if (count >= fragment.pageSize) fragment.pageSize else count)
