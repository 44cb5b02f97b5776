/*
 * Converts the three Wi-Fi arguments between a typed value and either a Bundle or a
 * SavedStateHandle, using one set of string keys in both directions. toBundle and
 * toSavedStateHandle always write all three keys. fromBundle and fromSavedStateHandle fill in
 * defaults ("", "WPA", false) only for keys that are absent. A key that is present but holds null
 * is rejected with IllegalArgumentException, so a missing argument and a null argument are handled
 * differently.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WifiQrMakeFragmentArgs(
    val wifiSsid: String = "",
    val wifiSecurity: String = "WPA",
    val wifiHidden: Boolean = false,
) : NavArgs {
    /**
     * Because every key is written, passing this Bundle to fromBundle takes none of the default
     * branches and rebuilds an equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("wifiSsid", this.wifiSsid)
        result.putString("wifiSecurity", this.wifiSecurity)
        result.putBoolean("wifiHidden", this.wifiHidden)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("wifiSsid", this.wifiSsid)
        result.set("wifiSecurity", this.wifiSecurity)
        result.set("wifiHidden", this.wifiHidden)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WifiQrMakeFragmentArgs {
            // The class loader is set before any value is read, so any unparcelling of the
            // Bundle's contents uses this class's loader.
            bundle.classLoader = WifiQrMakeFragmentArgs::class.java.classLoader
            val __wifiSsid : String?
            if (bundle.containsKey("wifiSsid")) {
                __wifiSsid = bundle.getString("wifiSsid")
                if (__wifiSsid == null) {
                    throw IllegalArgumentException("Argument \"wifiSsid\" is marked as non-null but was passed a null value.")
                }
            } else {
                __wifiSsid = ""
            }
            val __wifiSecurity : String?
            if (bundle.containsKey("wifiSecurity")) {
                __wifiSecurity = bundle.getString("wifiSecurity")
                if (__wifiSecurity == null) {
                    throw IllegalArgumentException("Argument \"wifiSecurity\" is marked as non-null but was passed a null value.")
                }
            } else {
                __wifiSecurity = "WPA"
            }
            val __wifiHidden : Boolean
            if (bundle.containsKey("wifiHidden")) {
                // getBoolean returns a primitive and cannot yield null, so this path needs no null
                // check, unlike the SavedStateHandle path below.
                __wifiHidden = bundle.getBoolean("wifiHidden")
            } else {
                __wifiHidden = false
            }
            return WifiQrMakeFragmentArgs(
                __wifiSsid, __wifiSecurity, __wifiHidden
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                WifiQrMakeFragmentArgs {
            val __wifiSsid : String?
            if (savedStateHandle.contains("wifiSsid")) {
                // The handle's get is generic, and its result is typed by the String? variable it
                // is assigned to.
                __wifiSsid = savedStateHandle["wifiSsid"]
                if (__wifiSsid == null) {
                    throw IllegalArgumentException("Argument \"wifiSsid\" is marked as non-null but was passed a null value")
                }
            } else {
                __wifiSsid = ""
            }
            val __wifiSecurity : String?
            if (savedStateHandle.contains("wifiSecurity")) {
                __wifiSecurity = savedStateHandle["wifiSecurity"]
                if (__wifiSecurity == null) {
                    throw IllegalArgumentException("Argument \"wifiSecurity\" is marked as non-null but was passed a null value")
                }
            } else {
                __wifiSecurity = "WPA"
            }
            // Declared nullable because the handle can store null, which is then rejected, whereas
            // fromBundle cannot see null for this key.
            val __wifiHidden : Boolean?
            if (savedStateHandle.contains("wifiHidden")) {
                __wifiHidden = savedStateHandle["wifiHidden"]
                if (__wifiHidden == null) {
                    throw IllegalArgumentException("Argument \"wifiHidden\" of type boolean does not support null values")
                }
            } else {
                __wifiHidden = false
            }
            return WifiQrMakeFragmentArgs(
                __wifiSsid, __wifiSecurity, __wifiHidden
            )
        }
    }
}
