/*
 * Wraps a LinkedHashMap in access order, so each get or put moves its key to the end and entries
 * run from least to most recently used; nothing is evicted.
 */
package collections

class LruMap<K : Any, V : Any>(initialCapacity: Int = 16, loadFactor: Float = 0.75f) {
    private val map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true)

    operator fun get(key: K): V? = map[key]

    val entries: Set<MutableMap.MutableEntry<K, V>>
        get() = map.entries

    val isEmpty: Boolean
        get() = map.isEmpty()

    fun put(key: K, value: V): V? = map.put(key, value)

    constructor(original: LruMap<out K, V>) : this() {
        for ((key, value) in original.entries) {
            put(key, value)
        }
    }

    fun remove(key: K): V? = map.remove(key)
}
