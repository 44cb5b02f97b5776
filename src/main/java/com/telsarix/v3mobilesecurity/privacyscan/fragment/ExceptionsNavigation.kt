/*
 * Builds the directions that leave the exceptions screen: a bare action with no arguments, and an
 * action to the progress destination that carries a "callingFrom" string defaulting to MAIN.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

/**
 * Navigation directions from the exceptions screen; callingFrom tells the target where it was opened from.
 */
class ExceptionsNavigation private constructor() {
    /**
     * This class is private, so callers get instances only through the companion factories below.
     */
    private data class ActionExceptionToProgress @JvmOverloads constructor(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int = R.id.action_exception_to_progress

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("callingFrom", callingFrom)
            }
    }

    companion object {

        fun actionOnly(): NavDirections {
            // Unlike the progress action, this one carries an empty argument set, so its
            // destination receives no callingFrom value.
            return ActionOnlyNavDirections(R.id.action_exception_only)
        }

        fun actionExceptionToProgress(callingFrom: String = "MAIN"): NavDirections {
            return ActionExceptionToProgress(callingFrom)
        }
    }
}
