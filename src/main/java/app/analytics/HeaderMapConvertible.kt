package app.analytics

/**
 * A value that writes itself as a map of header names to values.
 */
interface HeaderMapConvertible<V> {
    fun toStringMap(): Map<String, V>
}
