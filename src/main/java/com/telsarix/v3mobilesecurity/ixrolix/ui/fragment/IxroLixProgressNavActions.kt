/*
 * Returns a new argument-free ActionOnlyNavDirections for the progress action, which
 * IxroLixProgressFragment uses when not popping back.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class IxroLixProgressNavActions private constructor() {
    companion object {
        fun getAction(): NavDirections = ActionOnlyNavDirections(R.id.ixroLixProgressAction)
    }
}
