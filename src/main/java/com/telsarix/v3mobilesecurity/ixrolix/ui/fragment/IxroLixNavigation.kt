package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class IxroLixNavigation private constructor() {
    companion object {
        /**
         * Action-only direction with no arguments, using the ixroLixInit action id.
         */
        fun toIxroLixInit(): NavDirections =
            ActionOnlyNavDirections(R.id.ixroLixInit)
    }
}
