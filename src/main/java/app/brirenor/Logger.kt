/*
 * Writes tagged logcat messages at debug, info, warn and error levels, but only when the caller
 * passes isDebug or debugEnabled is set. Messages are built by lambdas, so no string work happens
 * when logging is off. If logcat throws, the lambda-based methods log a fixed fallback under the
 * error tag, and if that also fails they print to standard output.
 */
package app.brirenor

import android.util.Log

/**
 * 디버그 로그 모음.
 */
object Logger {

    private const val TAG_BRIRENOR = "BrireNor"
    private const val TAG_VMD_ERR = "VMD_ERR"
    private const val fallbackErrorMessage : String = "메시지를 생성하는데 실패 했습니다"

    /**
     * With this false, each method emits only when its caller passes isDebug = true.
     */
    private val debugEnabled : Boolean = false

    fun debug(isDebug : Boolean = false, messageProvider: () -> String) {
        if (!isDebug && !debugEnabled) return;

        try {
            Log.d(TAG_BRIRENOR, messageProvider())
        } catch (e : Exception) {
            try {
                Log.e(TAG_VMD_ERR, fallbackErrorMessage, e)
            } catch (e : Exception) {
                // Reaching here calls the provider a second time, so any side effects it has
                // repeat.
                println(messageProvider())
            }
        }
    }

    /**
     * Takes a ready string rather than a lambda, so the message is built even when nothing is
     * logged.
     */
    fun logException(isDebug : Boolean = false, message : String, e : Exception) {
        if (!isDebug && !debugEnabled) return;
        try {
            Log.e(TAG_BRIRENOR, message, e)
        } catch (exception : Exception) {
            println(message)
            exception.printStackTrace()
        }
    }

    fun logErrorLazy(isDebug : Boolean = false, changeMessage: () -> String) {
        if (!isDebug && !debugEnabled) return;

        try {
            Log.e(TAG_BRIRENOR, changeMessage())
        } catch(e : Exception) {
            try {
                Log.e(TAG_VMD_ERR, fallbackErrorMessage, e)
            } catch (e : Exception) {
                println(changeMessage())
            }
        }
    }

    fun info(isDebug: Boolean = false, changeMessage: () -> String) {
        if (!isDebug && !debugEnabled) return;

        try {
            Log.i(TAG_BRIRENOR, changeMessage())
        } catch(e : Exception) {
            try {
                Log.e(TAG_VMD_ERR, fallbackErrorMessage, e)
            } catch (e : Exception) {
                println(changeMessage())
            }
        }
    }

    fun warn(isDebug : Boolean = false, changeMessage: () -> String) {
        if (!isDebug && !debugEnabled) return;

        try {
            Log.w(TAG_BRIRENOR, changeMessage())
        } catch (e : Exception) {
            try {
                Log.e(TAG_VMD_ERR, fallbackErrorMessage, e)
            } catch (e : Exception) {
                println(changeMessage())
            }
        }
    }


}
