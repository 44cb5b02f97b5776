/*
 * Builds the navigation request that leads from the large-file detail screen to the cleaner
 * progress screen, carrying a type code and a size string as Bundle arguments; the private
 * constructor leaves the companion factory as the only entry point.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerDetailLargeDirections private constructor() {
  companion object Actions {
    public fun actionToCleanerProgress(paramType: Int = 0, totalSize: String = "0"):
        NavDirections = ActionCleanerDetailLargeFragmentToCleanerProgressFragment(paramType, totalSize)
  }

  private data class ActionCleanerDetailLargeFragmentToCleanerProgressFragment(
    val paramType: Int = 0,
    val totalSize: String = "0"
  ) : NavDirections {
    override val actionId: Int = R.id.actionToCleanerProgressDetailLarge

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys must match the ones CleanerProgressFragmentArgs.fromBundle reads, or the
        // target falls back to 0 and "0".
        result.putInt("param_type", this.paramType)
        result.putString("total_size", this.totalSize)
        return result
      }
  }
}
