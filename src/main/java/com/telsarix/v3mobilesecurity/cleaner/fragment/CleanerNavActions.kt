/*
 * Exposes six argument-free navigation requests, each wrapping one action id in
 * ActionOnlyNavDirections so the target receives an empty argument Bundle; the private constructor
 * means callers reach them only through the companion functions.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CleanerNavActions private constructor() {
  companion object Actions {
    public fun actionToPage1(): NavDirections = ActionOnlyNavDirections(R.id.actionToPage1)

    public fun actionToPage2(): NavDirections = ActionOnlyNavDirections(R.id.actionToPage2)

    public fun actionToPage3(): NavDirections = ActionOnlyNavDirections(R.id.actionToPage3)

    public fun actionToPage4(): NavDirections = ActionOnlyNavDirections(R.id.actionToPage4)

    public fun actionToPage5(): NavDirections = ActionOnlyNavDirections(R.id.actionToPage5)

    public fun actionToPage6(): NavDirections = ActionOnlyNavDirections(R.id.actionToPage6)
  }
}
