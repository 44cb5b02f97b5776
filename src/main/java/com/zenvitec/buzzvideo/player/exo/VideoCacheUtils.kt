/*
 * Builds cache-backed data source factories that all share one process-wide SimpleCache, capped at
 * 50 MiB with least-recently-used eviction. The cache folder is chosen once, on first use: an
 * existing internal folder is preferred, and otherwise an external one if it can be written to.
 */
package com.zenvitec.buzzvideo.player.exo

import android.content.Context

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util

import java.io.File

internal object VideoCacheUtils {
    /**
     * Volatile, so the unsynchronized null check below sees an instance published by another
     * thread.
     */
    @Volatile
    private var simpleCache: SimpleCache? = null

    private fun getCacheDir(context: Context, diskCacheName: String?): File? {
        val cacheDir = context.cacheDir ?: return null
        return if (diskCacheName != null) {
            File(cacheDir, diskCacheName)
        } else cacheDir
    }

    /**
     * Example: on first run the internal folder does not exist yet, so a writable external cache
     * folder is chosen; if none is writable, the internal path is returned even though it does not
     * exist.
     */
    private fun getCacheDirOrFallback(context: Context, diskCacheName: String?, preferExternal: Boolean): File? {
        val cacheDir = getCacheDir(context, diskCacheName)
        if (cacheDir != null && cacheDir.exists()) {
            return cacheDir
        }
        if (!preferExternal) {
            return cacheDir
        }
        val externalCacheDir = context.externalCacheDir
        return if (externalCacheDir != null && externalCacheDir.canWrite()) {
            if (diskCacheName != null) File(externalCacheDir, diskCacheName) else externalCacheDir
        } else cacheDir
    }

    private fun getVideoCacheDir(context: Context, preferExternal: Boolean): File {
        // Throws if no cache directory is available at all; the result of mkdir is not checked.
        val cacheFolder: File = getCacheDirOrFallback(context, "buzz-videos", preferExternal)!!
        if (!cacheFolder.exists()) {
            cacheFolder.mkdir()
        }
        return cacheFolder
    }

    fun makeCacheDataSourceFactory(context: Context): CacheDataSource.Factory {
        val applicationContext = context.applicationContext

        val bandwidthMeter = DefaultBandwidthMeter.Builder(applicationContext).build()
        val agent: String = Util.getUserAgent(applicationContext, applicationContext.packageName)

        val upstreamFactory = DefaultDataSourceFactory(
            applicationContext, agent, bandwidthMeter)

        // 50 × 1024 × 1024 = 52,428,800 bytes, computed as a Long.
        val cacheDimSize = 50 * 1024 * 1024.toLong()
        // Double-checked locking ensures that only one SimpleCache is ever built, since ExoPlayer
        // allows just one instance per cache folder.
        if (simpleCache == null) {
            synchronized(VideoCacheUtils::class.java) {
                if (simpleCache == null) {
                    val videoCacheDir: File = getVideoCacheDir(applicationContext, true)
                    val evictor = LeastRecentlyUsedCacheEvictor(cacheDimSize)
                    simpleCache = SimpleCache(videoCacheDir, evictor)
                }
            }
        }
        // Flags: block on cache and ignore cache on error
        return CacheDataSource.Factory().setCache(simpleCache!!)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
