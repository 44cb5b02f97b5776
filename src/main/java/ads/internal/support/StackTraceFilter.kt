/*
 * Checks whether the stack frames of a throwable, its causes or a thread include classes under the
 * given package prefixes, with the ads prefix always added. It also renders throwables as text.
 */
package ads.internal.support

import java.io.PrintWriter
import java.io.StringWriter

object StackTraceFilter {

    const val adsPackagePrefix = "com.naver.ads."

    @JvmStatic
    fun startsWithAnyPrefix(s: String, prefixes: Collection<String>): Boolean {
        return (listOf(adsPackagePrefix) + prefixes).any { s.startsWith(it) }
    }

    @JvmStatic
    fun getCauseString(throwable: Throwable): String? {
        // Gives only the direct cause, or null when there is none.
        return throwable.cause?.toString()
    }

    @JvmStatic
    fun stackTraceToString(throwable: Throwable): String {
        return StringWriter().apply {
            throwable.printStackTrace(PrintWriter(this))
        }.toString()
    }

    @JvmStatic
    fun throwableMatchesPrefixes(e: Throwable?, prefixes: Collection<String>): Boolean {
        // Walks down the cause chain and checks each frame. Comparing against the previous
        // throwable stops a throwable whose cause is itself. With the prefix "x.y.", a frame in
        // class x.y.Z matches.
        var current = e
        var lastIterable: Throwable? = null
        while (current != null && current != lastIterable) {
            val hasMatch = current.stackTrace?.any { stackTraceElement ->
                startsWithAnyPrefix(stackTraceElement.className, prefixes)
            } ?: false
            if (hasMatch) return true
            lastIterable = current
            current = current.cause
        }
        return false
    }

    @JvmStatic
    fun threadMatchesPrefixes(thread: Thread?, prefixes: Collection<String>): Boolean {
        return thread?.stackTrace?.any { startsWithAnyPrefix(it.className, prefixes) } ?: false
    }
}
