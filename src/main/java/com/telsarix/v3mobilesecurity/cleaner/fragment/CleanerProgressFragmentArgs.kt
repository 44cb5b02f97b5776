/*
 * Carries the progress screen's two arguments, an integer type code and a size string, and
 * round-trips them through a Bundle or a SavedStateHandle. Each source fills each missing key with
 * its own default (0 and "0") independently of the other key. A source holding only "param_type"
 * therefore still yields a complete object with totalSize "0".
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CleanerProgressFragmentArgs(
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
    fun fromBundle(bundle: Bundle): CleanerProgressFragmentArgs {
      bundle.setClassLoader(CleanerProgressFragmentArgs::class.java.classLoader)
      val __paramType : Int
      // Any Int is accepted here; turning the code into a cleaning type is left to the screen that
      // reads these arguments.
      if (bundle.containsKey("param_type")) {
        __paramType = bundle.getInt("param_type")
      } else {
        __paramType = 0
      }
      val __totalSize : String?
      if (bundle.containsKey("total_size")) {
        __totalSize = bundle.getString("total_size")
        // getString returns null both for a stored null and for a value of another type under this
        // key, and either case throws instead of falling back to "0".
        if (__totalSize == null) {
          throw IllegalArgumentException("Argument \"total_size\" is marked as non-null but was passed a null value.")
        }
      } else {
        __totalSize = "0"
      }
      return CleanerProgressFragmentArgs(__paramType, __totalSize)
    }
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CleanerProgressFragmentArgs {
      val __paramType : Int?
      if (savedStateHandle.contains("param_type")) {
        __paramType = savedStateHandle["param_type"]
        // In this path a stored null Int is an error, while in the Bundle path getInt can never
        // yield null.
        if (__paramType == null) {
          throw IllegalArgumentException("Argument \"param_type\" of type integer does not support null values")
        }
      } else {
        __paramType = 0
      }
      val __totalSize : String?
      if (savedStateHandle.contains("total_size")) {
        __totalSize = savedStateHandle["total_size"]
        if (__totalSize == null) {
          throw IllegalArgumentException("Argument \"total_size\" is marked as non-null but was passed a null value")
        }
      } else {
        __totalSize = "0"
      }
      return CleanerProgressFragmentArgs(__paramType, __totalSize)
    }
  }
}
