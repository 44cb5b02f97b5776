package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

/** Delete the stored records in [BlockWordDatabase]. */
internal fun StatisticsFragment.clearData() {
    // loadCounts and loadAppList read from the same BlockWordDatabase that this clears.
    BlockWordDatabase().deleteAll()
}
