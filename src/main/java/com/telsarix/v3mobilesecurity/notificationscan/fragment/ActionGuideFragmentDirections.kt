/*
 * Builds navigation directions for leaving the guide screen: one action carries a param_guide
 * flag, and the other two factories hand back whatever the shared NavActions returns. The private
 * data class can only be reached through the companion, which returns it typed as NavDirections.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.NavActions
import com.telsarix.v3mobilesecurity.R

class ActionGuideFragmentDirections private constructor() {
  private data class ActionBlockAppFragmentToBlockWordFragment(
    val paramGuide: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_block_app_to_block_word

    /**
     * A new Bundle is built on each read, under the same key that the Args classes read back in
     * fromBundle.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("param_guide", this.paramGuide)
        return result
      }
  }

  companion object {
    public fun actionBlockAppToBlockWord(paramGuide: Boolean = false): NavDirections =
        ActionBlockAppFragmentToBlockWordFragment(paramGuide)

    public fun actionToBlockApp(): NavDirections = NavActions.actionToBlockApp()

    public fun actionToBlockWord(): NavDirections = NavActions.actionToBlockWord()
  }
}
