/*
 * Provides the navigation action from the image cleaner screen to its image list. The action is
 * created only through the companion factory, which returns it as a NavDirections.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerImageFragmentDirections private constructor() {
  private data class ActionToCleanerImageList(
    val similarity: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_CleanerImage_to_CleanerImageList

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination must read this value under the key "similarity"; it defaults to 0.
        result.putInt("similarity", this.similarity)
        return result
      }

    override fun toString(): String =
        "ActionCleanerImageToCleanerImageList(similarity=${this.similarity})"
  }

  companion object {
    fun actionToCleanerImageList(similarity: Int = 0): NavDirections =
        ActionToCleanerImageList(similarity)

  }
}
