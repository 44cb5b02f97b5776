package com.telsarix.v3mobilesecurity.cleaner.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.AppResources

/**
 * These actions take no arguments. Each call returns new directions that carry only an action id,
 * and navigation fails if the current graph lacks that id.
 */
class CleanerNavActions private constructor() {
  companion object Actions {
    public fun actionToPage1(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.actionToPage1)

    public fun actionToPage2(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.actionToPage2)

    public fun actionToPage3(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.actionToPage3)

    public fun actionToPage4(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.actionToPage4)

    public fun actionToPage5(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.actionToPage5)

    public fun actionToPage6(): NavDirections = ActionOnlyNavDirections(AppResources.ViewIds.actionToPage6)
  }
}
