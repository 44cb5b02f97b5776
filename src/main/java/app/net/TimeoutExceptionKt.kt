/*
 * Builds a SocketTimeoutException that carries the given message and optional cause.
 */
package app.net

import java.net.SocketTimeoutException

fun createTimeoutException(
    message: String,
    cause: Throwable? = null
): SocketTimeoutException {
    val exception = SocketTimeoutException(message)
    exception.initCause(cause)
    return exception
}
