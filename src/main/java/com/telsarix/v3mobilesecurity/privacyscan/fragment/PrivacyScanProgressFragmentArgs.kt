/*
 * Holds the progress screen's single argument and converts it between this data class, a Bundle
 * and a SavedStateHandle. Directions classes write "callingFrom" into the navigation Bundle.
 * fromBundle or fromSavedStateHandle read it back, and toBundle or toSavedStateHandle go the other
 * way. A missing key falls back to "MAIN", but a key that is present with a null value is
 * rejected.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class PrivacyScanProgressFragmentArgs(
    val callingFrom: String = "MAIN"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("callingFrom", this.callingFrom)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["callingFrom"] = this.callingFrom
        return result
    }

    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrivacyScanProgressFragmentArgs {
            bundle.classLoader = PrivacyScanProgressFragmentArgs::class.java.classLoader
            // Example: an empty Bundle yields callingFrom "MAIN", while a Bundle whose
            // "callingFrom" entry is null throws IllegalArgumentException instead of using the
            // default.
            val callingFrom = if (bundle.containsKey("callingFrom")) {
                bundle.getString("callingFrom") ?: throw IllegalArgumentException("Argument \"callingFrom\" is marked as non-null but was passed a null value.")
            } else {
                "MAIN"
            }
            return PrivacyScanProgressFragmentArgs(callingFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrivacyScanProgressFragmentArgs {
            val callingFrom: String = if (savedStateHandle.contains("callingFrom")) {
                savedStateHandle["callingFrom"] ?: throw IllegalArgumentException("Argument \"callingFrom\" is marked as non-null but was passed a null value")
            } else {
                "MAIN"
            }
            return PrivacyScanProgressFragmentArgs(callingFrom)
        }
    }
}
