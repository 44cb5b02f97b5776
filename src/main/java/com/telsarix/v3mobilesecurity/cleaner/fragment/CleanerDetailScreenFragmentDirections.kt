/*
 * Builds the NavDirections for moving from the detail screen to the cleaner progress screen. It
 * packs an Int type and a size string under the keys param_type and total_size, the same as the
 * APK path.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerDetailScreenFragmentDirections private constructor() {
    private data class ActionCleanerDetailScreenFragmentToCleanerProgressFragment(
        val paramType: Int = 0,
        val totalSize: String = "0"
    ) : NavDirections {
        override val actionId: Int get() = R.id.actionCleanerDetailScreenFragmentToCleanerProgressFragment

        override val arguments: Bundle get() = Bundle().apply {
            putInt("param_type", this@ActionCleanerDetailScreenFragmentToCleanerProgressFragment.paramType)
            putString("total_size", this@ActionCleanerDetailScreenFragmentToCleanerProgressFragment.totalSize)
        }
    }

    companion object {
        /**
         * With no arguments the action carries type 0 and size "0"; the concrete class stays
         * private behind this factory.
         */
        fun actionToDetailScreenToProgress(paramType: Int = 0, totalSize: String = "0"): NavDirections {
            return ActionCleanerDetailScreenFragmentToCleanerProgressFragment(paramType, totalSize)
        }
    }
}
