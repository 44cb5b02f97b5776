/*
 * Creates the navigation action from the APK detail screen to the cleaner progress screen,
 * carrying an integer type and a size string. Callers get it only through the companion factory
 * and pass the returned NavDirections on to navigation.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerDetailApkFragmentDirections private constructor() {
    private data class ActionCleanerDetailApkFragmentToCleanerProgressFragment(
        val paramType: Int = 0,
        val totalSize: String = "0"
    ) : NavDirections {
        override val actionId: Int get() = R.id.actionCleanerDetailApkFragmentToCleanerProgressFragment

        /**
         * A new Bundle is built on each read, and its keys must match the ones the receiving
         * screen reads.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putInt("param_type", this@ActionCleanerDetailApkFragmentToCleanerProgressFragment.paramType)
            putString("total_size", this@ActionCleanerDetailApkFragmentToCleanerProgressFragment.totalSize)
        }
    }

    companion object {
        fun actionToDetailApkToProgress(paramType: Int = 0, totalSize: String = "0"): NavDirections {
            return ActionCleanerDetailApkFragmentToCleanerProgressFragment(paramType, totalSize)
        }
    }
}
