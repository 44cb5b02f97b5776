/*
 * Returns the fragment's arguments bundle, or throws IllegalStateException when none were set.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

fun Fragment.requireArguments(): Bundle {
    return arguments ?: throw IllegalStateException("Fragment $this has null arguments")
}
