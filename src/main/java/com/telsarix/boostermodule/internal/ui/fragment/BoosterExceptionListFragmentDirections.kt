/*
 * Builds the argument-free navigation action from the exception list to the add screen.
 */
package com.telsarix.boostermodule.internal.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.boostermodule.R

/**
 * It cannot be instantiated; the companion function is its only use.
 */
internal class BoosterExceptionListFragmentDirections private constructor() {

    companion object {
        fun actionToExceptionAdd(): NavDirections = ActionOnlyNavDirections(R.id.action_to_exception_add)
    }
}
