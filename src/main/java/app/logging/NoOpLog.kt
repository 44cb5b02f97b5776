/*
 * Keeps the category-first call shapes that Logger delegates receive but ignores all arguments, so
 * routing calls here silences them.
 */
package app.logging

import app.detect.LogCategory

// Discards every log call.
object NoOpLog {

    fun info(type: LogCategory, log: String) {
    }

    fun debug(type: LogCategory, log: String)  {

    }

    fun error(type: LogCategory, log: String, throwable: Throwable)  {

    }

    fun verbose(type: LogCategory, log: String)  {

    }

    fun warning(type: LogCategory, log: String) {

    }
    fun logThrowable(type: LogCategory, log: String, throwable: Throwable)  {

    }
}
