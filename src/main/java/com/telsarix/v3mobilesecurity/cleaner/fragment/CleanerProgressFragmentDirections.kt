/*
 * Builds the action from the progress screen to the cleaner result screen, forwarding the same two
 * values so the result screen can read them back through CleanerResultFragmentArgs.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerProgressFragmentDirections private constructor() {
    private data class ActionCleanerProgressFragmentToCleanerResultFragment(
        val paramType: Int = 0,
        val totalSize: String = "0"
    ) : NavDirections {
        override val actionId: Int get() = R.id.actionCleanerProgressFragmentToCleanerResultFragment

        /**
         * fromBundle in CleanerResultFragmentArgs looks up exactly these keys, so renaming one
         * makes that side fall back to its default.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putInt("param_type", this@ActionCleanerProgressFragmentToCleanerResultFragment.paramType)
            putString("total_size", this@ActionCleanerProgressFragmentToCleanerResultFragment.totalSize)
        }
    }

    companion object {
        fun actionToProgressToResult(paramType: Int = 0, totalSize: String = "0"): NavDirections {
            return ActionCleanerProgressFragmentToCleanerResultFragment(paramType, totalSize)
        }
    }
}
