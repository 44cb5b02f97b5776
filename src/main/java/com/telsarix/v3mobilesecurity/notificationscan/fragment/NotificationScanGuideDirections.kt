/*
 * Builds navigation directions for leaving the guide fragment: one action carries a param_guide
 * flag, and the other two factories hand back whatever NavActions returns. The private data class
 * can only be reached through the companion, which returns it as NavDirections.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.NavActions
import com.telsarix.v3mobilesecurity.R

class NotificationScanGuideDirections private constructor() {
  private data class ActionGuideFragmentToBlockAppFragment(
    val paramGuide: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_guide_fragment_to_blockAppFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("param_guide", this.paramGuide)
        return result
      }
  }

  companion object {
    /**
     * With no argument, param_guide is false, and the arguments getter writes that value into each
     * Bundle it builds.
     */
    public fun actionGuideToBlockApp(paramGuide: Boolean = false): NavDirections =
        ActionGuideFragmentToBlockAppFragment(paramGuide)

    public fun actionToBlockApp(): NavDirections = NavActions.actionToBlockApp()

    public fun actionToBlockWord(): NavDirections = NavActions.actionToBlockWord()
  }
}
