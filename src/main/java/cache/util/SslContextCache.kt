/*
 * Keeps one SSLContext per host string. The caller's factory builds it on first request, and it is
 * reused until the configured time since its creation has passed.
 */
package cache.util

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

class SslContextCache(
    duration: Long,
    timeUnit: TimeUnit,
    concurrencyLevel: Int
) {
    /**
     * No size bound is set, so entries leave only by expiry or clear.
     */
    private val cache: Cache<String, SSLContext> = CacheBuilder.newBuilder()
        .expireAfterWrite(duration, timeUnit)
        .concurrencyLevel(concurrencyLevel)
        .build()

    fun load(host: String, factory: Callable<SSLContext>): SSLContext = cache.get(host, factory)

    fun clear(): Unit = cache.invalidateAll()
}
