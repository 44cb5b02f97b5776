package com.telsarix.v3mobilesecurity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavActions {
    companion object {
        /**
         * These actions carry no arguments, so ActionOnlyNavDirections with an empty bundle
         * suffices.
         */
        fun createMainNavAction(): NavDirections = ActionOnlyNavDirections(R.id.main_nav_action)
        fun createScanNavAction(): NavDirections = ActionOnlyNavDirections(R.id.scan_nav_action)
        fun homeDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_imagescan_home)

        // Notification scan (nav_notification_scan): the guide, the two block settings screens and
        // the way back to the main screen when the guide is complete.
        fun actionRootAccessFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_notification_scan_guide)
        fun actionToBlockApp(): NavDirections = ActionOnlyNavDirections(R.id.action_notification_scan_block_app)
        fun actionToBlockWord(): NavDirections = ActionOnlyNavDirections(R.id.action_notification_scan_block_word)
        fun actionOpenFirst(): NavDirections = actionToBlockApp()
        fun actionOpenSecond(): NavDirections = actionToBlockWord()
        fun actionNotificationScanBlockWord2Scan(): NavDirections = ActionOnlyNavDirections(R.id.action_notification_scan_block_word_to_main)
    }
}
