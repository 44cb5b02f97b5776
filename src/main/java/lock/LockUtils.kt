package lock

import io.ktor.utils.io.L_2

import java.util.concurrent.locks.ReentrantLock

/**
 * Does nothing.
 */
@L_2
fun markInlineStart() {}

/**
 * Does nothing.
 */
@L_2
fun markInlineEnd() {}

/**
 * Creates a new [ReentrantLock].
 */
@L_2
fun newLock(): ReentrantLock = ReentrantLock()

/**
 * Executes the given [block] within the monitor of [lock].
 */
@L_2
inline fun <T> synchronizedWith(
    lock: Any,
    block: () -> T,
): T {
    // This holds the object's monitor, which is separate from a ReentrantLock held through
    // withLock.
    return synchronized(lock, block)
}

/**
 * Executes the given [block] while holding this [ReentrantLock].
 */
@L_2
inline fun <T> ReentrantLock.withLock(block: () -> T): T {
    // lock() stays outside try, so a failed lock is never followed by unlock().
    lock()
    try {
        return block()
    } finally {
        unlock()
    }
}
