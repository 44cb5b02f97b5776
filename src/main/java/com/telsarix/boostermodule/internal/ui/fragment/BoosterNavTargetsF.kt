package com.telsarix.boostermodule.internal.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.boostermodule.R

/**
 * Only the companion is used; each function wraps an action id with no arguments.
 */
internal class BoosterNavTargetsF private constructor() {

    companion object {
        fun getActionToTargetC(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_c)
        fun getActionToTargetD(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_d)
        fun getActionToTargetE(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_e)
        fun getActionToTargetF(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_f)
    }
}
