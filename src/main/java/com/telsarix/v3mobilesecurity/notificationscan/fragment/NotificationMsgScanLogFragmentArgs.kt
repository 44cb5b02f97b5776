/*
 * Converts the log screen's paramType to and from a Bundle or SavedStateHandle under the key
 * "param_type", defaulting to 0 when absent. The builders and the parsers use the same key, so a
 * Bundle from toBundle parses back to an equal instance.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NotificationMsgScanLogFragmentArgs(
    val paramType: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("param_type", this.paramType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("param_type", this.paramType)
        return result
    }

    override fun toString(): String {
        return "NotificationMsgScanLogFragmentArgs(paramType=$paramType)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationMsgScanLogFragmentArgs {
            // The class loader is set before any reads so the Bundle can unparcel its values.
            bundle.classLoader = NotificationMsgScanLogFragmentArgs::class.java.classLoader
            // A missing key gives 0, the same as the constructor default; a present key is read as
            // an Int.
            val __paramType : Int = if (bundle.containsKey("param_type")) {
                bundle.getInt("param_type")
            } else {
                0
            }
            return NotificationMsgScanLogFragmentArgs(__paramType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NotificationMsgScanLogFragmentArgs {
            val __paramType: Int = if (savedStateHandle.contains("param_type")) {
                // A key that is present but mapped to null is rejected rather than defaulted, so
                // only a missing key falls back to 0.
                savedStateHandle.get<Int>("param_type") ?: throw IllegalArgumentException("Argument \"param_type\" of type integer does not support null values")
            } else {
                0
            }
            return NotificationMsgScanLogFragmentArgs(__paramType)
        }
    }
}
