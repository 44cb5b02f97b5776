/*
 * Wraps android.util.Log under the "AvModule" tag, with a private debugEnabled gate checked first
 * in every method; while it is false, every call returns without logging.
 */
package com.telsarix.security.antivirus

import android.util.Log

object AvLogger {

    private const val TAG = "AvModule"
    private const val ERROR_TAG = "${TAG}_ERR"
    private const val errorMessage = "메시지를 생성하는데 실패 했습니다"
    private val debugEnabled = false

    /**
     * Taking a lambda means the message string is built only after the gate passes; if building it
     * throws, the error goes to the "AvModule_ERR" tag and does not reach the caller.
     */
    fun logDebug(str: () -> String) {
        if (!debugEnabled) return
        try {
            Log.d(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, errorMessage, e)
        }
    }

    /**
     * Unlike the other methods, this one takes a ready-built string, so the caller pays for
     * building it even when logging is off.
     */
    fun logException(str: String, e: Exception) {
        if (!debugEnabled) return
        Log.e(TAG, str, e)
    }

    fun logError(str: () -> String) {
        if (!debugEnabled) return
        try {
            Log.e(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, errorMessage, e)
        }
    }

    fun logInfo(str: () -> String) {
        if (!debugEnabled) return
        try {
            Log.i(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, errorMessage, e)
        }
    }

    fun logWarn(str: () -> String) {
        if (!debugEnabled) return
        try {
            Log.w(TAG, str())
        } catch (e: Exception) {
            Log.e(ERROR_TAG, errorMessage, e)
        }
    }

}
