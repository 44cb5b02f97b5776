package logging

import org.slf4j.Logger

/**
 * Binding `Exception` type logging.
 */
fun Logger.logException(exception: Throwable) {
    // A null message falls back to the exception's class, so the log line is never blank; the
    // stack trace is always attached.
    error(exception.message ?: "Exception of type ${exception::class}", exception)
}

/**
 * Logs a message as a debug message using [Logger.debug] only if debug logging is enabled.
 *
 * @param message the function returning the message to log. This allows for more expensive operations to be
 * hidden behind the debug level check.
 */
fun Logger.logDebug(message: () -> String) {
    // The lambda runs only when debug is enabled, so costly message building is skipped otherwise.
    if (isDebugLoggingEnabled()) {
        debug(message())
    }
}
