/*
 * Supplies the navigation requests the image list screen can issue: one with no arguments through
 * the home action, and one to the progress screen that packs a type code and a size string into a
 * Bundle.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerImageListDirections private constructor() {
  companion object Actions {
    public fun actionNoArgs(): NavDirections = ActionOnlyNavDirections(R.id.actionToHome)

    public fun actionToCleanerProgress(paramType: Int = 0, totalSize: String = "0"):
        NavDirections = ActionCleanerImageListToCleanerProgressFragment(paramType, totalSize)
  }

  private data class ActionCleanerImageListToCleanerProgressFragment(
    val paramType: Int = 0,
    val totalSize: String = "0"
  ) : NavDirections {
    /**
     * Only this action id differs from the large-file variant; the argument keys are the same ones
     * CleanerProgressFragmentArgs expects.
     */
    override val actionId: Int = R.id.actionToCleanerProgressImageList

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("param_type", this.paramType)
        result.putString("total_size", this.totalSize)
        return result
      }
  }
}
