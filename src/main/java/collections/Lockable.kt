/*
 * Runs a block while holding this object's own monitor and returns the block's result.
 */
package collections

class Lockable {
    inline fun <T> runSynchronized(block: () -> T) = synchronized(this, block)
}
