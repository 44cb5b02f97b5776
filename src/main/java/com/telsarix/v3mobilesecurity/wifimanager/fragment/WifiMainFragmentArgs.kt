/*
 * Carries two string navigation arguments for the main Wi-Fi screen and converts them to and from
 * a Bundle or a SavedStateHandle under the same two keys. Both fields default to "0". Each reader
 * falls back to that default only when a key is absent, and it rejects a key that is present but
 * holds null.
 */
package com.telsarix.v3mobilesecurity.wifimanager.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class WifiMainFragmentArgs(
  public val mainToMakewifiSsid: String = "0",
  public val mainToShowwifiSsid: String = "0"
) : NavArgs {
  /**
   * Writes both values, defaults included, so calling fromBundle on the result gives back an equal
   * instance.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("mainToMakewifiSsid", this.mainToMakewifiSsid)
    result.putString("mainToShowwifiSsid", this.mainToShowwifiSsid)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("mainToMakewifiSsid", this.mainToMakewifiSsid)
    result.set("mainToShowwifiSsid", this.mainToShowwifiSsid)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WifiMainFragmentArgs {
      // Points the bundle at this class's loader before any value is read from it.
      bundle.setClassLoader(WifiMainFragmentArgs::class.java.getClassLoader())
      val __makeWifiSsid : String?
      if (bundle.containsKey("mainToMakewifiSsid")) {
        __makeWifiSsid = bundle.getString("mainToMakewifiSsid")
        if (__makeWifiSsid == null) {
          throw IllegalArgumentException("Argument \"mainToMakewifiSsid\" is marked as non-null but was passed a null value.")
        }
      } else {
        __makeWifiSsid = "0"
      }
      val __showWifiSsid : String?
      if (bundle.containsKey("mainToShowwifiSsid")) {
        __showWifiSsid = bundle.getString("mainToShowwifiSsid")
        if (__showWifiSsid == null) {
          throw IllegalArgumentException("Argument \"mainToShowwifiSsid\" is marked as non-null but was passed a null value.")
        }
      } else {
        __showWifiSsid = "0"
      }
      return WifiMainFragmentArgs(__makeWifiSsid, __showWifiSsid)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WifiMainFragmentArgs {
      val __makeWifiSsid : String?
      if (savedStateHandle.contains("mainToMakewifiSsid")) {
        __makeWifiSsid = savedStateHandle.get<String>("mainToMakewifiSsid")
        if (__makeWifiSsid == null) {
          throw IllegalArgumentException("Argument \"mainToMakewifiSsid\" is marked as non-null but was passed a null value")
        }
      } else {
        __makeWifiSsid = "0"
      }
      val __showWifiSsid : String?
      if (savedStateHandle.contains("mainToShowwifiSsid")) {
        __showWifiSsid = savedStateHandle.get<String>("mainToShowwifiSsid")
        if (__showWifiSsid == null) {
          throw IllegalArgumentException("Argument \"mainToShowwifiSsid\" is marked as non-null but was passed a null value")
        }
      } else {
        __showWifiSsid = "0"
      }
      return WifiMainFragmentArgs(__makeWifiSsid, __showWifiSsid)
    }
  }
}
