/*
 * Holds the two arguments the cleaner result screen receives and converts them to and from a
 * Bundle or a SavedStateHandle. The keys and defaults match those written by the progress screen's
 * action, so a round trip through toBundle and fromBundle gives back an equal object. A missing
 * key falls back to 0 or "0", but a key that is present with a null value throws
 * IllegalArgumentException.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CleanerResultFragmentArgs(
    val paramType: Int = 0,
    val totalSize: String = "0"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("param_type", this.paramType)
        result.putString("total_size", this.totalSize)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("param_type", this.paramType)
        result.set("total_size", this.totalSize)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CleanerResultFragmentArgs {
            // The class loader is set before any read so the Bundle unparcels its contents with
            // this class's loader.
            bundle.classLoader = CleanerResultFragmentArgs::class.java.classLoader
            // getInt never returns null, so only the string argument needs a null check on this
            // path.
            var paramType = if (bundle.containsKey("param_type")) bundle.getInt("param_type") else 0

            var totalSize = if (bundle.containsKey("total_size")) {
                bundle.getString("total_size") ?: throw IllegalArgumentException("Argument \"total_size\" is marked as non-null but was passed a null value.")
            } else {
                "0"
            }
            return CleanerResultFragmentArgs(paramType, totalSize)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CleanerResultFragmentArgs {

            var paramType = if (savedStateHandle.contains("param_type")) {
                // Unlike the Bundle path, a stored null Int is rejected here instead of becoming
                // 0, because paramType is non-null.
                savedStateHandle.get<Int>("param_type") ?: throw IllegalArgumentException("Argument \"param_type\" of type integer does not support null values")
            } else {
                0
            }

            // For example, a handle holding total_size set to null throws, while a handle with no
            // total_size entry yields "0".
            var totalSize = if (savedStateHandle.contains("total_size")) {
                savedStateHandle.get<String>("total_size") ?: throw IllegalArgumentException("Argument \"total_size\" is marked as non-null but was passed a null value")
            } else {
                "0"
            }
            return CleanerResultFragmentArgs(paramType, totalSize)
        }
    }
}
