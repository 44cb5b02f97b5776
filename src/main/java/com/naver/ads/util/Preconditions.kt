package com.naver.ads.util

import android.os.Looper

/**
 * Argument and state checks of the ad SDK. Each failed check throws with the given message.
 */
object Preconditions {

    @JvmStatic
    @JvmOverloads
    fun <T> checkNotNull(reference: T?, errorMessage: String? = null): T {
        if (reference == null) {
            throw NullPointerException(errorMessage ?: "Required value was null.")
        }
        return reference
    }

    @JvmStatic
    @JvmOverloads
    fun <T> requireNotNull(reference: T?, errorMessage: String? = null): T {
        if (reference == null) {
            throw IllegalArgumentException(errorMessage ?: "Required value was null.")
        }
        return reference
    }

    @JvmStatic
    @JvmOverloads
    fun checkArgument(expression: Boolean, errorMessage: String? = null) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun checkState(expression: Boolean, errorMessage: String? = null) {
        if (!expression) {
            throw IllegalStateException(errorMessage)
        }
    }

    @JvmStatic
    fun <T : Collection<*>> checkNotEmpty(collection: T?, name: String): T {
        if (collection.isNullOrEmpty()) {
            throw IllegalArgumentException("$name is null or empty.")
        }
        return collection
    }

    @JvmStatic
    fun checkNotBlank(value: String?, errorMessage: String): String {
        if (value.isNullOrBlank()) {
            throw IllegalArgumentException(errorMessage)
        }
        return value
    }

    @JvmStatic
    fun checkGreaterThan(value: Int, min: Int, errorMessage: String): Int {
        if (value <= min) {
            throw IllegalArgumentException(errorMessage)
        }
        return value
    }

    @JvmStatic
    fun checkAtLeast(value: Int, min: Int, errorMessage: String): Int {
        if (value < min) {
            throw IllegalArgumentException(errorMessage)
        }
        return value
    }

    @JvmStatic
    @JvmOverloads
    fun checkUiThread(errorMessage: String? = "Must be called on the main thread.") {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException(errorMessage)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun checkNotMainThread(errorMessage: String? = "Must not be called on the main thread.") {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException(errorMessage)
        }
    }
}
