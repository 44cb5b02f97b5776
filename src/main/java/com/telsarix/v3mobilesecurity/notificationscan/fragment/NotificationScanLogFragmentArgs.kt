/*
 * Carries the log screen's two integer arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "param_type" and "param_count". Both values default to 0.
 * Because the class is a data class, fromBundle(toBundle()) gives an object equal to the original.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class NotificationScanLogFragmentArgs(
    val paramType: Int = 0,
    val paramCount: Int = 0
) : NavArgs {
    /**
     * Both keys are always written, even when they hold the default 0.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("param_type", this.paramType)
        result.putInt("param_count", this.paramCount)
        return result
    }

    /**
     * Stores both values under the same keys as toBundle, so either form can be read back by the
     * matching companion function.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("param_type", this.paramType)
        result.set("param_count", this.paramCount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationScanLogFragmentArgs {
            // The class loader is set on the bundle before any values are read from it.
            bundle.classLoader = NotificationScanLogFragmentArgs::class.java.classLoader
            val __paramType : Int
            // A missing key falls back to 0. For example, a bundle holding only param_type=3
            // yields (3, 0).
            if (bundle.containsKey("param_type")) {
                __paramType = bundle.getInt("param_type")
            } else {
                __paramType = 0
            }
            val __paramCount : Int
            if (bundle.containsKey("param_count")) {
                __paramCount = bundle.getInt("param_count")
            } else {
                __paramCount = 0
            }
            return NotificationScanLogFragmentArgs(__paramType, __paramCount)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                NotificationScanLogFragmentArgs {
            // The locals are nullable so a stored null can be detected. A key that is present but
            // null throws IllegalArgumentException, while a missing key gives 0.
            val __paramType : Int?
            if (savedStateHandle.contains("param_type")) {
                __paramType = savedStateHandle["param_type"]
                if (__paramType == null) {
                    throw IllegalArgumentException("Argument \"param_type\" of type integer does not support null values")
                }
            } else {
                __paramType = 0
            }
            val __paramCount : Int?
            if (savedStateHandle.contains("param_count")) {
                __paramCount = savedStateHandle["param_count"]
                if (__paramCount == null) {
                    throw IllegalArgumentException("Argument \"param_count\" of type integer does not support null values")
                }
            } else {
                __paramCount = 0
            }
            return NotificationScanLogFragmentArgs(__paramType, __paramCount)
        }
    }
}
