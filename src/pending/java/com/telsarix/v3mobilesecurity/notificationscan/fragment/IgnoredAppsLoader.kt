package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.notificationscan.BlockWordSettingsOpener

/** Return the set of package names kept by [BlockWordSettingsOpener]. */
internal fun StatisticsFragment.loadIgnoredApps(): Set<String> {
    // Passes the fragment's context on unchecked, and it may be null.
    return BlockWordSettingsOpener().getPackageNames(context)
}
