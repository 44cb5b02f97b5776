/*
 * Carries the progress-result screen's callingFrom argument, which the main, guide, progress and
 * result directions all send under the same key. The factories rebuild it from a navigation Bundle
 * or a SavedStateHandle. toBundle and toSavedStateHandle write it back under that key, so a round
 * trip gives an equal instance.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class PrivacyScanProgressResultFragmentArgs(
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
        fun fromBundle(bundle: Bundle): PrivacyScanProgressResultFragmentArgs {
            bundle.classLoader = PrivacyScanProgressResultFragmentArgs::class.java.classLoader
            val callingFrom = if (bundle.containsKey("callingFrom")) {
                bundle.getString("callingFrom") ?: throw IllegalArgumentException("Argument \"callingFrom\" is marked as non-null but was passed a null value.")
            } else {
                "MAIN"
            }
            return PrivacyScanProgressResultFragmentArgs(callingFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrivacyScanProgressResultFragmentArgs {
            // contains separates an absent key, which defaults to "MAIN", from a stored null,
            // which throws. A handle made by toSavedStateHandle holds a non-null String, so
            // reading it back gives the same callingFrom.
            val callingFrom: String = if (savedStateHandle.contains("callingFrom")) {
                savedStateHandle["callingFrom"] ?: throw IllegalArgumentException("Argument \"callingFrom\" is marked as non-null but was passed a null value")
            } else {
                "MAIN"
            }
            return PrivacyScanProgressResultFragmentArgs(callingFrom)
        }
    }
}
