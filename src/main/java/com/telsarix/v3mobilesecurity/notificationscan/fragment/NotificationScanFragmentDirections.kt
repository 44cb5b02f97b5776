/*
 * Exposes two navigation factories that return NavActions' directions unchanged. The private
 * constructor leaves only the companion functions usable.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.NavActions

class NotificationScanFragmentDirections private constructor() {
    companion object {
        fun actionOpenFirst(): NavDirections = NavActions.actionOpenFirst()

        fun actionOpenSecond(): NavDirections = NavActions.actionOpenSecond()
    }
}
