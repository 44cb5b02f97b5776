/*
 * Wraps a fragment as a Bundle supplier that returns its arguments, or throws
 * IllegalStateException when they are null.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsLambda(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments ?: error("Fragment $fragment has null arguments")
    }
}
