package lock

import io.ktor.utils.io.InternalAPI

import java.util.concurrent.locks.ReentrantLock

/**
 * Does nothing.
 */
@InternalAPI
fun markInlineStart() {}

/**
 * Does nothing.
 */
@InternalAPI
fun markInlineEnd() {}

/**
 * Creates a new [ReentrantLock].
 */
@InternalAPI
fun newLock(): ReentrantLock = ReentrantLock()

/**
 * Executes the given [block] within the monitor of [lock].
 */
@InternalAPI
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
@InternalAPI
inline fun <T> ReentrantLock.withLock(block: () -> T): T {
    // lock() stays outside try, so a failed lock is never followed by unlock().
    lock()
    try {
        return block()
    } finally {
        unlock()
    }
}
