/*
 * Carries four navigation arguments for a Wi-Fi QR display screen and converts them to and from a
 * Bundle and a SavedStateHandle. Both writers use the same four string keys that both readers look
 * up, so a value written by toBundle or toSavedStateHandle reads back unchanged. On reading, a
 * missing key falls back to the default the constructor declares. A key that is present but holds
 * a null string throws IllegalArgumentException instead of defaulting.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The defaults let the screen open with no arguments: empty SSID and password, "WPA" security, not
 * hidden.
 */
data class WifiQrShowFragmentArgs(
    val wifiSsid: String = "",
    val wifiPassword: String = "",
    val wifiSecurity: String = "WPA",
    val wifiHidden: Boolean = false
) : NavArgs {
    /**
     * Writes every field, defaults included, so fromBundle finds each key present.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("wifiSsid", this.wifiSsid)
        result.putString("wifiPassword", this.wifiPassword)
        result.putString("wifiSecurity", this.wifiSecurity)
        result.putBoolean("wifiHidden", this.wifiHidden)
        return result
    }

    /**
     * Uses the same keys as toBundle, for code that expects a SavedStateHandle instead of a
     * Bundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["wifiSsid"] = this.wifiSsid
        result["wifiPassword"] = this.wifiPassword
        result["wifiSecurity"] = this.wifiSecurity
        result["wifiHidden"] = this.wifiHidden
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WifiQrShowFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = WifiQrShowFragmentArgs::class.java.classLoader

            val _wifiSsid: String
                // containsKey separates an absent argument, which defaults to "", from one stored
                // as null, which is rejected.
                if (bundle.containsKey("wifiSsid")) {
                    _wifiSsid = bundle.getString("wifiSsid") ?: throw IllegalArgumentException(
                        "Argument \"wifiSsid\" is marked as non-null but was passed a null value."
                    )
                } else {
                    _wifiSsid = ""
                }

            val _wifiPassword: String
                    if (bundle.containsKey("wifiPassword")) {
                        _wifiPassword = bundle.getString("wifiPassword")
                            ?: throw IllegalArgumentException(
                                "Argument \"wifiPassword\" is marked as non-null but was " +
                                        "passed a null value."
                            )
                    } else {
                        _wifiPassword = ""
                    }

            val _wifiSecurity: String
                    if (bundle.containsKey("wifiSecurity")) {
                        _wifiSecurity = bundle.getString("wifiSecurity")
                            ?: throw IllegalArgumentException("Argument \"wifiSecurity\" is marked as non-null but was passed a null value.")
                    } else {
                        // This is the same default as the constructor, so fromBundle(Bundle())
                        // equals WifiQrShowFragmentArgs().
                        _wifiSecurity = "WPA"
                    }

            // Only absence is checked here, because getBoolean returns a primitive and has no null
            // case; it would also yield false for a missing key.
            val wifiHidden = if (bundle.containsKey("wifiHidden")) {
                bundle.getBoolean("wifiHidden")
            } else {
                false
            }
            return WifiQrShowFragmentArgs(_wifiSsid, _wifiPassword, _wifiSecurity, wifiHidden)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WifiQrShowFragmentArgs {
            // Follows the same three-way rule as fromBundle: an absent key gives the default, a
            // present non-null value is used, and a present null throws.
            val wifiSsid : String?
                if (savedStateHandle.contains("wifiSsid")) {
                    wifiSsid = savedStateHandle.get<String?>("wifiSsid")
                        ?: throw IllegalArgumentException("Argument \"wifiSsid\" is marked as non-null but was passed a null value")
                } else {
                    wifiSsid = ""
                }
            val wifiPassword : String?
                if (savedStateHandle.contains("wifiPassword")) {
                    wifiPassword = savedStateHandle.get<String?>("wifiPassword")
                        ?: throw IllegalArgumentException("Argument \"wifiPassword\" is marked as non-null but was passed a null value")
                } else {
                    wifiPassword = ""
                }
            val wifiSecurity : String?
                if (savedStateHandle.contains("wifiSecurity")) {
                    wifiSecurity = savedStateHandle.get<String?>("wifiSecurity")
                        ?: throw IllegalArgumentException("Argument \"wifiSecurity\" is marked as non-null but was passed a null value")
                } else {
                    wifiSecurity = "WPA"
                }
            val wifiHiddenVal : Boolean?
                if (savedStateHandle.contains("wifiHidden")) {
                    // Unlike the Bundle path, a boolean stored as null here is rejected rather
                    // than read as false.
                    wifiHiddenVal = savedStateHandle.get<Boolean?>("wifiHidden")
                        ?: throw IllegalArgumentException("Argument \"wifiHidden\" of type boolean does not support null values")
                } else {
                    wifiHiddenVal = false
                }
            return WifiQrShowFragmentArgs(wifiSsid!!, wifiPassword!!, wifiSecurity!!, wifiHiddenVal!!)
        }
    }
}
