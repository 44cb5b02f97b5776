/*
 * Moves the single param_guide flag for the block-app screen between a Bundle, a SavedStateHandle
 * and a typed value. toBundle pairs with fromBundle, and toSavedStateHandle pairs with
 * fromSavedStateHandle, all on the same key. When the key is absent, both readers yield false.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class NotificationScanBlockAppFragmentArgs(
  val paramGuide: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("param_guide", this.paramGuide)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("param_guide", this.paramGuide)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NotificationScanBlockAppFragmentArgs {
      bundle.classLoader = NotificationScanBlockAppFragmentArgs::class.java.classLoader
      val _arg_paramGuide : Boolean
      // Checking the key first makes an absent flag explicitly false. getBoolean would also return
      // false for a missing key, so both paths agree.
      if (bundle.containsKey("param_guide")) {
        _arg_paramGuide = bundle.getBoolean("param_guide")
      } else {
        _arg_paramGuide = false
      }
      return NotificationScanBlockAppFragmentArgs(_arg_paramGuide)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        NotificationScanBlockAppFragmentArgs {
      val _arg_paramGuide : Boolean?
      if (savedStateHandle.contains("param_guide")) {
        _arg_paramGuide = savedStateHandle["param_guide"]
        // A key that is present but holds null is rejected with an exception rather than read as
        // false, so a caller that stored null fails here.
        if (_arg_paramGuide == null) {
          throw IllegalArgumentException(
              "Argument \"param_guide\" of type boolean does not support null values")
        }
      } else {
        _arg_paramGuide = false
      }
      return NotificationScanBlockAppFragmentArgs(_arg_paramGuide)
    }
  }
}
