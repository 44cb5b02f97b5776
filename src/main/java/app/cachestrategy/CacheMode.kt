/*
 * Lists three caching choices, with HASH_MAP as the default.
 */
package app.cachestrategy

enum class CacheMode {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    companion object {
        val DEFAULT: CacheMode = HASH_MAP
    }
}
