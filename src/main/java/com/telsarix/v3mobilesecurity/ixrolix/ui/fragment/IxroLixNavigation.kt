package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.AppResources

class IxroLixNavigation private constructor() {
    companion object {
        /**
         * Action-only direction with no arguments, using the ixroLixInit action id.
         */
        fun toIxroLixInit(): NavDirections =
            ActionOnlyNavDirections(AppResources.ViewIds.ixroLixInit)
    }
}
