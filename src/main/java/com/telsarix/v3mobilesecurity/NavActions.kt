package com.telsarix.v3mobilesecurity

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavActions {
    companion object {
        /**
         * These actions carry no arguments, so ActionOnlyNavDirections with an empty bundle
         * suffices.
         */
        fun createMainNavAction(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.main_nav_action)
        fun createScanNavAction(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.scan_nav_action)
        fun homeDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_imagescan_home)
    }
}
