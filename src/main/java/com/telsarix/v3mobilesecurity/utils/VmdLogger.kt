/*
 * Wraps android.util.Log under the VMD tag, and every call is gated by the enabled flag. Message
 * lambdas are evaluated only after that check, so while enabled is false no message is built. A
 * lambda that throws is caught and reported under the VMD_ERR tag instead of reaching the caller.
 */
package com.telsarix.v3mobilesecurity.utils

import android.util.Log

object VmdLogger {
    private const val TAG = "VMD"
    private const val ERROR_TAG = "VMD_ERR"
    private const val FAIL_MESSAGE = "메시지를 생성하는데 실패 했습니다"
    private val enabled = false

    fun debug(str: () -> String) {
        if (!enabled) return

        try {
            Log.d(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, FAIL_MESSAGE, e)
        }
    }

    fun error(str: String) {
        if (!enabled) return

        Log.e(TAG, str)
    }

    fun error(str: String, e: Exception) {
        if (!enabled) return

        Log.e(TAG, str, e)
    }
    fun error(str: () -> String) {
        if (!enabled) return

        try {
            Log.e(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, FAIL_MESSAGE, e)
        }
    }

    fun info(str: () -> String) {
        if (!enabled) return

        try {
            Log.i(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, FAIL_MESSAGE, e)
        }
    }

    fun warn(str: () -> String) {
        if (!enabled) return

        try {
            Log.w(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, FAIL_MESSAGE, e)
        }
    }

    // Callers reach the same logger as VmdLogger.logger, VmdLogger.Logger, log, d and logError.
    val logger get() = this
    /**
     * The renamed JVM getter avoids a clash with the getLogger generated for logger, since the two
     * names differ only in case.
     */
    @get:JvmName("getLoggerInstance")
    val Logger get() = this
    fun log(str: () -> String) = debug(str)
    fun log(str: String) = debug { str }
    fun d(str: () -> String) = debug(str)
    fun logError(str: () -> String) = error(str)
    /**
     * The exception goes into the message text through its toString, not as a Log throwable, so no
     * stack trace is written.
     */
    fun w(str: String, e: Exception) = warn { "$str: $e" }
}
