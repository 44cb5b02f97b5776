package logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Gets the [Logger] with the given [name].
 */
fun logger(name: String): Logger {
    // The lookup goes through SLF4J, so the bound backend decides output and levels.
    return LoggerFactory.getLogger(name)
}
