/*
 * Clears block words based on the view model's mode: clearAll for mode 0, clearSelected for mode
 * 1, and nothing for any other mode.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import com.telsarix.v3mobilesecurity.database.BlockWordDatabase

suspend fun LogFragment.clearBlockWords() {
    when (getViewModelOf().getMode()) {
        0 -> BlockWordDatabase().clearAll()
        1 -> BlockWordDatabase().clearSelected()
        else -> {}
    }
}
