/*
 * Carries the dialog's single argument, paramType, under the key "param_type". It converts it both
 * ways between this data class and either a Bundle or a SavedStateHandle. When the key is missing,
 * both readers fall back to 0, matching the constructor default. A key that is present but holds
 * null is rejected only on the SavedStateHandle path.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddDialogFragmentArgs(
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddDialogFragmentArgs {
            // Lets the bundle unparcel its contents with this app's class loader.
            bundle.setClassLoader(AddDialogFragmentArgs::class.java.classLoader)
            val __paramType : Int
            if (bundle.containsKey("param_type")) {
                __paramType = bundle.getInt("param_type")
            } else {
                __paramType = 0
            }
            return AddDialogFragmentArgs(
                __paramType
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddDialogFragmentArgs {
            val __paramType : Int?
            if (savedStateHandle.contains("param_type")) {
                __paramType = savedStateHandle.get<Int>("param_type")
                // The handle can store null under a present key, but paramType is a non-null Int,
                // so that case fails fast.
                if (__paramType == null) {
                    throw IllegalArgumentException(
                            "Argument \"param_type\" of type integer does not support null values"
                        )
                }
            } else {
                __paramType = 0
            }
            return AddDialogFragmentArgs(
                __paramType
            )
        }
    }
}
