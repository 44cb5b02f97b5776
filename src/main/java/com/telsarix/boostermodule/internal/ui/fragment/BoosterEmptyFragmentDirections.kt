/*
 * Builds the single navigation action that leaves the empty booster screen; it carries no
 * arguments.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.boostermodule.R

/**
 * The private constructor leaves the companion function as the only entry point.
 */
internal class BoosterEmptyFragmentDirections private constructor() {

    companion object {
        fun actionToExceptionList(): NavDirections = ActionOnlyNavDirections(R.id.action_to_self)
    }
}
