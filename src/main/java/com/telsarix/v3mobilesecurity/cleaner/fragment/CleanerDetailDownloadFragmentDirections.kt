/*
 * Provides the navigation action from the download detail screen to the cleaner progress screen. A
 * private data class carries the arguments, and the companion factory is the only way to create
 * it.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerDetailDownloadFragmentDirections private constructor() {
  private data class ActionToCleanerProgress(
    val paramType: Int = 0,
    val totalSize: String = "0"
  ) : NavDirections {
    override val actionId: Int = R.id.action_CleanerDetailDownloadFragment_to_CleanerProgressFragment

    /**
     * A new Bundle is built on each access under the keys param_type and total_size, which the
     * destination must read by the same names.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("param_type", this.paramType)
        result.putString("total_size", this.totalSize)
        return result
      }

    override fun toString(): String =
        "ActionCleanerDetailDownloadFragmentToCleanerProgressFragment(paramType=${this.paramType}, totalSize=${this.totalSize})"
  }

  companion object {
    /**
     * If arguments are omitted, they default to type 0 and the size string "0".
     */
    fun actionToCleanerProgress(paramType: Int = 0, totalSize: String = "0"): NavDirections =
        ActionToCleanerProgress(paramType, totalSize)


  }
}
