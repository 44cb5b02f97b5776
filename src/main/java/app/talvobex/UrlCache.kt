/*
 * Keeps one process-wide LRU cache of verified URL results, each stamped with its insertion time.
 * An entry is treated as missing once ttlMillis has passed. Callers put results in, and later URL
 * batches are split into cached hits and URLs that still need a check.
 */
package app.talvobex

import app.detect.VerifiedUrlData
import androidx.collection.LruCache
import dalmevik.DalmeVikData
import dalmevik.DalmeVikFilterResultData

object UrlCache {
    /**
     * Holds 100 entries by default; once full, the least recently used entry is evicted.
     */
    private val cache = LruCache<String, DalmeVikData>(100)
    private var ttlMillis: Long = 600_000

    fun partitionByCache(urlList: Collection<String>): DalmeVikFilterResultData {
        val foundLists: MutableList<DalmeVikData> = ArrayList()
        val remainsList: MutableList<String> = ArrayList()
        for (url in urlList) {
            val result = getCached(url)
            if (result == null) {
                remainsList.add(url)
            } else {
                foundLists.add(result)
            }
        }
        return DalmeVikFilterResultData(remainsList, foundLists)
    }

    fun getCached(url: String): DalmeVikData? {
        val cached = cache.get(url)
        if (cached == null) {
            return null
        } else {
            val expired =
                System.currentTimeMillis() >= (cached.createTime + ttlMillis)
            if (expired) {
                // Stale entries are removed only when read, so they can occupy space until looked
                // up or evicted.
                cache.remove(url)
                return null
            } else {
                return cached
            }
        }
    }

    fun put(data: VerifiedUrlData) {
        cache.put(
            data.url,
            DalmeVikData(
                data,
                System.currentTimeMillis()
            )
        )
    }

    /**
     * Expiry is computed at read time, so a new TTL also applies to entries already stored.
     */
    fun setTtlMillis(millis: Long) {
        this.ttlMillis = millis
    }

    fun setMaxSize(size: Int) {
        this.cache.resize(size)
    }

    fun clear() {
        cache.evictAll()
    }
}
