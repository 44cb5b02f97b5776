package com.telsarix.boostermodule.internal.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.boostermodule.R

internal class BoosterNavTargetsR private constructor() {

    companion object {
        /**
         * Used by the exception list's add button once there are apps left to add.
         */
        fun getActionToTargetB(): NavDirections = ActionOnlyNavDirections(R.id.action_to_exception_add)
    }
}
