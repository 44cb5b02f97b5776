/*
 * Collects text in a per-instance buffer and writes it to Android's log under a tag prefixed with
 * "NaverAdsServices.". The append methods add to the buffer, and flush prints it at the instance's
 * `level` and then starts an empty buffer. The companion's static level methods, `logMessage` and
 * `flush` all go through the private `log`. `log` drops anything below one threshold shared by
 * every instance, turns Throwable arguments into text, formats the message and prints it.
 */
package ads.services

import android.util.Log
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger

class NaverAdsLogger(tag: String) {
    /**
     * The prefix is added here, so the `startsWith` check in `log` passes and the prefix is never
     * doubled.
     */
    private val tag: String = "$tagPrefix$tag"
    private var accumulatedMessage = StringBuilder()
    /**
     * The shared threshold still filters this level: after `setLogLevel(INFO)`, a `flush` at DEBUG
     * prints nothing.
     */
    var level: LogLevel = LogLevel.DEBUG

    fun append(message: String) {
        accumulatedMessage.append(message)
    }

    fun appendFormatted(format: String, vararg args: Any) {
        accumulatedMessage.append(String.format(format, *args))
    }

    fun appendBuffer(message: StringBuilder) {
        accumulatedMessage.append(message)
    }

    /**
     * Adds one tab-separated line, e.g. `appendEntry("id", 7)` adds "id\t7\n".
     */
    fun appendEntry(key: String, value: Any) {
        append("$key\t$value\n")
    }

    fun getAccumulatedMessage(): String {
        return accumulatedMessage.toString()
    }

    /**
     * The buffer is replaced even when the threshold drops the message, so the filtered text is
     * lost and not kept for a later flush.
     */
    fun flush() {
        val rawMessage = accumulatedMessage.toString()
        logMessage(rawMessage)
        accumulatedMessage = StringBuilder()
    }

    /**
     * No args are passed, but the text still goes through `String.format`, so "%%" prints as "%"
     * and an invalid "%" sequence prints unchanged.
     */
    fun logMessage(message: String) {
        log(level, tag, message)
    }

    enum class LogLevel(val value: Int) {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        /**
         * ASSERT is Android's highest priority, so `setLogLevel(NONE)` silences every helper here,
         * since none of them logs at NONE.
         */
        NONE(Log.ASSERT);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): LogLevel? {
                // Gives null for any integer that is not one of the six Android priorities above.
                return values().firstOrNull { it.value == value }
            }
        }
    }

    companion object LoggerCompanion {

        /**
         * Static, so all instances and threads share one threshold; it starts at VERBOSE, which
         * lets every level through.
         */
        private val currentLevel: AtomicInteger =
            AtomicInteger(LogLevel.VERBOSE.value)

        private const val tagPrefix = "NaverAdsServices."

        @JvmStatic
        fun verbose(tag: String, message: String?, vararg args: Any) {
            log(LogLevel.VERBOSE, tag, message, *args)
        }

        @JvmStatic
        fun debug(tag: String, message: String?, vararg args: Any) {
            log(LogLevel.DEBUG, tag, message, *args)
        }

        @JvmStatic
        fun info(tag: String, message: String?, vararg args: Any) {
            log(LogLevel.INFO, tag, message, *args)
        }

        @JvmStatic
        fun warn(tag: String, message: String?, vararg args: Any) {
            log(LogLevel.WARN, tag, message, *args)
        }

        @JvmStatic
        fun error(tag: String, message: String?, vararg args: Any) {
            log(LogLevel.ERROR, tag, message, *args)
        }

        /** Logs a provider's failure under the provider's name. */
        @JvmStatic
        fun logAdWithProviderType(providerName: String, message: String) {
            log(LogLevel.ERROR, providerName, message)
        }

        @JvmStatic
        fun setLogLevel(logLevel: LogLevel) {
            currentLevel.set(logLevel.value)
        }

        private fun isUnknownHost(throwable: Throwable?): Boolean {
            // Walks the cause chain until it reaches null, so an IOException caused by an
            // UnknownHostException also counts.
            return generateSequence(throwable) { it.cause }.any { it is UnknownHostException }
        }

        private fun formatThrowable(th: Throwable): String {
            return if (isUnknownHost(th)) {
                "UnknownHostException (no network)"
            } else {
                Log.getStackTraceString(th).trim()
                    .replace("\t", "    ")
            }
        }

        private fun log(level: LogLevel, tag: String, message: String?, vararg args: Any) {
            // Android priorities rise from VERBOSE to ASSERT, so only messages below the threshold
            // are skipped.
            if (level.value < currentLevel.get()) return

            val tagToPrint = if (tag.startsWith(tagPrefix)) tag else "$tagPrefix$tag"

            // A null message prints nothing and skips formatting entirely.
            message?.let {
                // Falls back to the raw message when formatting fails
                val formatted = try {
                    // Throwables are turned into strings first, so a matching "%s" shows a trimmed
                    // stack trace or the short no-network note.
                    val mappedArgs = args.map { arg ->
                        if (arg is Throwable) formatThrowable(arg) else arg
                    }.toTypedArray()
                    String.format(it, *mappedArgs)
                } catch (e: Throwable) {
                    it
                }
                Log.println(level.value, tagToPrint, formatted)
            }
        }
    }
}
