/*
 * Holds the single integer "similarity" argument for the image list screen and converts it to and
 * from a Bundle or a SavedStateHandle, using 0 whenever the key is absent.
 */
package com.telsarix.v3mobilesecurity.cleaner.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CleanerImageListFragmentArgs(
  val similarity: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("similarity", this.similarity)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("similarity", this.similarity)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CleanerImageListFragmentArgs {
      bundle.setClassLoader(CleanerImageListFragmentArgs::class.java.classLoader)
      val __similarity : Int
      // getInt would also return 0 for a missing key, so both branches give the same result for an
      // absent value.
      if (bundle.containsKey("similarity")) {
        __similarity = bundle.getInt("similarity")
      } else {
        __similarity = 0
      }
      return CleanerImageListFragmentArgs(__similarity)
    }
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CleanerImageListFragmentArgs {
      val __similarity : Int?
      if (savedStateHandle.contains("similarity")) {
        __similarity = savedStateHandle["similarity"]
        // A present key holding null is rejected rather than defaulted, so only a missing key
        // yields 0. A null Int cannot be passed to the non-null constructor parameter.
        if (__similarity == null) {
          throw IllegalArgumentException("Argument \"similarity\" of type integer does not support null values")
        }
      } else {
        __similarity = 0
      }
      return CleanerImageListFragmentArgs(__similarity)
    }
  }
}
