package app.logging

import app.detect.LogCategory

/** Receives the detection library's log lines, tagged with their category. */
interface Logger {
    fun info(type: LogCategory, log: String)
    fun debug(type: LogCategory, log: String)
    fun error(type: LogCategory, log: String, throwable: Throwable)
    fun verbose(type: LogCategory, log: String)
    fun warning(type: LogCategory, log: String)
    fun logThrowable(type: LogCategory, log: String, throwable: Throwable)
}
