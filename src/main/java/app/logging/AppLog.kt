/*
 * Forwards log calls to a settable Logger delegate, tagging each with the ACCESSIBILITY category;
 * while delegate is null, every call silently does nothing.
 */
package app.logging

import app.detect.LogCategory

object AppLog {

    var delegate: Logger? = null
    private val category: LogCategory = LogCategory.ACCESSIBILITY


    fun info(msg: String) {
        delegate?.info(category, msg)
    }

    fun debug(msg: String) {
        delegate?.debug(category, msg)
    }

    fun error(msg: String, throwable: Throwable) {
        delegate?.error(category, msg, throwable)
    }

    fun verbose(msg: String) {
        delegate?.verbose(category, msg)
    }

    fun warning(msg: String) {
        delegate?.warning(category, msg)
    }

    fun logThrowable(throwable: Throwable) {
        // A throwable without a message is logged with the "(none message)" text.
        delegate?.logThrowable(category, throwable.message ?: "(none message)" , throwable)
    }
}
