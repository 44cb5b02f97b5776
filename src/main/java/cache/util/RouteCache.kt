/*
 * Memoizes Route objects by integer key in a Guava cache. Entries expire 15 seconds after they are
 * written, at most 100 are kept, and values are held softly so garbage collection may drop them.
 */
package cache.util

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import net.soltezo.Route
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class RouteCache {
    companion object {
        private const val expireSeconds: Int = 15
        private const val maxEntries: Int = 100
        private const val concurrencyLevel: Int = 6
    }

    private val expireAfter: Long = expireSeconds.toLong()

    private val timeUnit: TimeUnit = TimeUnit.SECONDS

    private val concurrency: Int = concurrencyLevel

    private val maxSize: Long = maxEntries.toLong()

    private val cache: Cache<Int, Route> = CacheBuilder.newBuilder()
        .expireAfterWrite(expireAfter, timeUnit)
        .concurrencyLevel(concurrency)
        .maximumSize(maxSize)
        .softValues()
        .build()

    /**
     * On a miss the loader runs and its result is stored; other callers asking for the same key
     * wait for that single load.
     */
    fun load(key: Int, loader: Callable<Route>): Route = cache.get(key, loader)

    fun clear(): Unit = cache.invalidateAll()
}
