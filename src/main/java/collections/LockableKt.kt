/*
 * Extension form of runSynchronized that also locks on the Lockable's own monitor.
 */
package collections

inline fun <T> Lockable.runSynchronized(block: () -> T) = synchronized(this, block)
