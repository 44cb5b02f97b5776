package logging

import org.slf4j.Logger

/**
 * A binding accessor for [Logger.isDebugEnabled]. Used internally for level checks in the
 * logging extension functions.
 */
fun Logger.isDebugLoggingEnabled() = isDebugEnabled
