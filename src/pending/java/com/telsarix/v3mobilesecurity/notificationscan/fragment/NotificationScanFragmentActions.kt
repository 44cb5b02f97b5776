/*
 * Offers the same two navigation factories as NotificationScanFragmentDirections, each returning
 * NavActions' directions unchanged, with no instances allowed.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.NavActions

class NotificationScanFragmentActions private constructor() {
    companion object {
        fun actionOpenFirst(): NavDirections = NavActions.actionOpenFirst()

        fun actionOpenSecond(): NavDirections = NavActions.actionOpenSecond()
    }
}
