package com.telsarix.boostermodule.internal.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.boostermodule.R

/**
 * Only the companion is used; each function wraps an action id with no arguments.
 */
internal class BoosterMainFragmentDirections private constructor() {

    companion object {
        fun actionToEmpty(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_c)
        fun actionToExceptionList(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_d)
        fun actionToNotSupported(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_e)
        fun actionToResult(): NavDirections = ActionOnlyNavDirections(R.id.action_to_target_f)
    }
}
