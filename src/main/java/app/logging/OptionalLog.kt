/*
 * Logs under the NONE category and has no category field of its own; each call returns Unit?, so
 * callers can chain ?: to act when nothing was logged.
 */
package app.logging

import app.detect.LogCategory

// Writes through AppLog's delegate; returns null when no delegate is set.
object OptionalLog {


    var delegate: Logger? = null

    /**
     * These calls read AppLog.delegate, so setting AppLog's delegate also turns this logger on.
     */
    fun info(msg: String): Unit? {
        return AppLog.delegate?.info(LogCategory.NONE, msg)
    }

    fun debug(msg: String): Unit? {
        return AppLog.delegate?.debug(LogCategory.NONE, msg)
    }

    fun error(msg: String, throwable: Throwable): Unit? {
        return AppLog.delegate?.error(LogCategory.NONE, msg, throwable)
    }

    fun verbose(msg: String): Unit? {
        return AppLog.delegate?.verbose(LogCategory.NONE, msg)
    }

    fun warning(msg: String): Unit? {
        return AppLog.delegate?.warning(LogCategory.NONE, msg)
    }

    fun logThrowable(throwable: Throwable): Unit? {
        // A message-less throwable is logged with the "(none message)" text.
        return AppLog.delegate?.logThrowable(LogCategory.NONE, throwable.message ?: "(none message)", throwable)
    }

}
