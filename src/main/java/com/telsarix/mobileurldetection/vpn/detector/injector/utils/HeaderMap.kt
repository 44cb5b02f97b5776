package com.telsarix.mobileurldetection.vpn.detector.injector.utils

import java.util.Locale

/**
 * HeaderMap is a simple map with case-insensitive lookups by String.
 *
 * @param map
 * The map used to populate initial entries.
 *
 * @constructor
 * Create and populate a new HeaderMap from the specified Map.
 */
class HeaderMap(map: Map<String, List<String>>)
    : AbstractMutableMap<String, List<String>>() {
    /**
     * CaseInsensitiveKey implements case-insensitive comparison for String objects.
     *
     * @param key
     * The key to convert.
     *
     * @constructor
     * Create a new CaseInsensitiveKey object for the specified key.
     */
    class CaseInsensitiveKey private constructor(
        private val key: String
    ) {
        companion object {
            fun create(key: String?): CaseInsensitiveKey {
                // A null name maps to the literal key "(null)", so a null header and one really
                // named "(null)" share one entry.
                return CaseInsensitiveKey(key ?: "(null)")
            }
        }

        override fun toString(): String = key

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null) return false
            // Needs the exact class: a plain String never equals a key, so lookups must always
            // wrap the name with create().
            if (other::class.java != this::class.java) return false

            return key.equals((other as CaseInsensitiveKey).key, true)
        }

        /**
         * Hash of the ROOT-lowercased key, so keys that differ only in case fall into the same
         * bucket as equals() expects.
         */
        override fun hashCode(): Int = 31 + key.lowercase(Locale.ROOT).hashCode()
    }

    private val headers = LinkedHashMap<CaseInsensitiveKey, List<String>>(map.size)

    init {
        // Copying from another HeaderMap reuses its stored keys, so the original spelling and
        // order carry over unchanged.
        if (map is HeaderMap) {
            headers.putAll(map.headers)
        } else {
            for ((key, value) in map) {
                // Names differing only in case collide. LinkedHashMap keeps the first spelling and
                // position, but the last value wins.
                put(key, value)
            }
        }
    }

    /**
     * Determine if the existing header is contained within the map.
     *
     * @param name
     * The name of the header to check.
     *
     * @return
     * True if the header exists regardless of case.
     */
    fun hasHeader(name: String?): Boolean = headers.containsKey(CaseInsensitiveKey.create(name))

    override fun containsKey(key: String): Boolean = hasHeader(key)

    override fun containsValue(value: List<String>): Boolean = headers.containsValue(value)

    override operator fun get(key: String): List<String>? = getValues(key)

    /**
     * Retrieve the list of values associated with the specified header.
     *
     * @param name
     * The name of the header to retrieve.
     *
     * @return
     * The list of values associated with the header regardless of case, or null if the header doesn't exist.
     */
    fun getValues(name: String?): List<String>? = headers[CaseInsensitiveKey.create(name)]

    override fun clear() = headers.clear()

    /**
     * Each call builds a new view over the live map, so removals through it or its iterator change
     * this map.
     */
    fun createEntrySet(): MutableSet<MutableMap.MutableEntry<String, List<String>>> = EntrySet(headers.entries, this)

    override val entries: MutableSet<MutableMap.MutableEntry<String, List<String>>>
        get() = createEntrySet()

    /**
     * Key strings come back in their stored spelling, which may differ in case from the name used
     * to look them up.
     */
    override val keys: MutableSet<String>
        get() = createKeySet()

    private class EntrySet(
        private val delegate: MutableSet<MutableMap.MutableEntry<CaseInsensitiveKey, List<String>>>,
        private val owner: HeaderMap
    ): AbstractMutableSet<MutableMap.MutableEntry<String, List<String>>>() {
        private class EntryIterator(
            private val delegate: MutableIterator<MutableMap.MutableEntry<CaseInsensitiveKey, List<String>>>
        ): MutableIterator<MutableMap.MutableEntry<String, List<String>>> {
            override fun hasNext(): Boolean = delegate.hasNext()

            override fun next(): MutableMap.MutableEntry<String, List<String>> = EntryWrapper(delegate.next())

            override fun remove() = delegate.remove()
        }

        private class EntryWrapper(
            private val entry: MutableMap.MutableEntry<CaseInsensitiveKey, List<String>>
        ): MutableMap.MutableEntry<String, List<String>> {
            val wrapee: MutableMap.MutableEntry<CaseInsensitiveKey, List<String>>
                get() = entry

            override val key: String
                get() = entry.key.toString()

            override val value: List<String>
                get() = entry.value

            override fun setValue(newValue: List<String>): List<String> = entry.setValue(newValue)
        }

        override val size: Int
            get() = delegate.size

        override fun add(element: MutableMap.MutableEntry<String, List<String>>): Boolean {
            // Adding through an entry view is refused, as for java.util.Map views; insert with
            // put() instead.
            throw UnsupportedOperationException("MutableMap.MutableEntry must return a Set which does not support add")
        }

        override fun addAll(elements: Collection<MutableMap.MutableEntry<String, List<String>>>): Boolean {
            throw UnsupportedOperationException("MutableMap.MutableEntry must return a Set which does not support addAll")
        }

        override fun clear() = delegate.clear()

        // Membership is a case-insensitive lookup plus list equality, so any entry with a matching
        // name and value counts.
        override fun contains(element: MutableMap.MutableEntry<String, List<String>>): Boolean =
            owner[element.key] == element.value

        // Only entries handed out by this set's iterator can be removed. Any other entry returns
        // false even if it matches.
        override fun remove(element: MutableMap.MutableEntry<String, List<String>>): Boolean =
            if (element is EntryWrapper)
                delegate.remove(element.wrapee)
            else false

        override fun iterator(): MutableIterator<MutableMap.MutableEntry<String, List<String>>> =
            EntryIterator(delegate.iterator())
    }

    fun createKeySet(): MutableSet<String> = KeySet(headers.keys)

    override fun getOrDefault(key: String, defaultValue: List<String>): List<String> =
        getOrDefaultValues(key, defaultValue)

    /**
     * Retrieve the values associated with the specified header.
     *
     * @param key
     * The name of the header to retrieve.
     *
     * @param defaultValue
     * The values to return if the header doesn't exist.
     *
     * @return
     * The values associated with the specified key regardless of case, or defaultValue if it doesn't exist.
     */
    fun getOrDefaultValues(key: String, defaultValue: List<String>): List<String> = super.getOrDefault(key, defaultValue)

    override val size: Int
        get() = headers.size

    /**
     * Live view of the stored lists. Removing from it removes the whole header.
     */
    override val values: MutableCollection<List<String>>
        get() = headers.values

    /**
     * Replacing an existing header keeps its stored spelling and position; only the value list
     * changes.
     */
    override fun put(key: String, value: List<String>): List<String>? = headers.put(CaseInsensitiveKey.create(key), value)

    override fun remove(key: String): List<String>? = removeHeader(key)

    /**
     * Remove an existing header from the map.
     *
     * @param name
     * The name of the header to remove regardless of case.
     *
     * @return
     * The values associated with the header, or null if it doesn't exist.
     */
    fun removeHeader(name: String?): List<String>? = headers.remove(CaseInsensitiveKey.create(name))

    override fun remove(key: String, value: List<String>): Boolean = super.remove(key, value)

    private class KeySet(
        private val delegate: MutableSet<CaseInsensitiveKey>
    ): AbstractMutableSet<String>() {
        private class KeyIterator(
            private val delegate: MutableIterator<CaseInsensitiveKey>
        ): MutableIterator<String> {
            override fun hasNext() = delegate.hasNext()

            /**
             * Yields the stored spelling of each name.
             */
            override fun next() = delegate.next().toString()

            override fun remove() = delegate.remove()
        }

        override val size: Int
            get() = delegate.size

        override fun add(element: String): Boolean {
            throw UnsupportedOperationException("Map.keySet must return a Set which does not support add")
        }

        override fun addAll(elements: Collection<String>): Boolean {
            throw UnsupportedOperationException("Map.keySet must return a Set which does not support addAll")
        }

        override fun clear() {
            delegate.clear()
        }

        /**
         * Determine if the map contains a key regardless of case.
         *
         * @param name
         * The name of the key to check regardless of case.
         *
         * @return
         * True if the key is contained within the map regardless of case.
         */
        fun containsName(name: String?): Boolean = delegate.contains(CaseInsensitiveKey.create(name))

        override fun contains(element: String): Boolean = containsName(element)

        override fun remove(element: String): Boolean = removeName(element)

        /**
         * Remove a key from the map regardless of case.
         *
         * @param name
         * The name of the key to remove regardless of case.
         *
         * @return
         * True if the key was removed, or false if the key doesn't exist.
         */
        fun removeName(name: String?): Boolean = delegate.remove(CaseInsensitiveKey.create(name))

        override fun iterator(): MutableIterator<String> = KeyIterator(delegate.iterator())
    }
}
