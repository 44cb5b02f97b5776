/*
 * Carries one integer navigation argument for the blocked-URL screen under the key "type_url",
 * converting it to and from a Bundle or a SavedStateHandle. In both directions a missing key
 * yields the default 1000.
 */
package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UrlScanBlackUrlFragmentArgs(
    val typeUrl: Int = 1000
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("type_url", this.typeUrl)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("type_url", this.typeUrl)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UrlScanBlackUrlFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = UrlScanBlackUrlFragmentArgs::class.java.classLoader
            val __typeUrl : Int
            if (bundle.containsKey("type_url")) {
                __typeUrl = bundle.getInt("type_url")
            } else {
                __typeUrl = 1000
            }
            return UrlScanBlackUrlFragmentArgs(__typeUrl)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                UrlScanBlackUrlFragmentArgs {
            val __typeUrl : Int?
            if (savedStateHandle.contains("type_url")) {
                __typeUrl = savedStateHandle["type_url"]
                // The key can be present with a null value. For this non-null Int that case
                // throws, whereas an absent key falls back to 1000.
                if (__typeUrl == null) {
                    throw IllegalArgumentException(
                        "Argument \"type_url\" of type integer does not support null values")
                }
            } else {
                __typeUrl = 1000
            }
            return UrlScanBlackUrlFragmentArgs(__typeUrl)
        }
    }
}
