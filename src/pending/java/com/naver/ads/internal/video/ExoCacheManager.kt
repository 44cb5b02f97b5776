/*
 * Keeps one process-wide g40 instance built over a directory under app storage, and builds an
 * h8.d_2 from it. The instance lives in an AtomicReference, and its presence is what isInitialized
 * reports. cacheSizeMb and cacheDir can be changed only while that reference is empty. createCache
 * fills the reference lazily under the object's lock, and createMediaSourceFactory reaches it
 * through getOrCreateCache.
 */
package com.naver.ads.internal.video

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.naver.ads.internal.video.Logging.AdsLogger
import com.naver.ads.internal.video.Storage.AppStorage
import com.naver.ads.util.Preconditions
import com.naver.ads.video.player.CacheManager
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.Delegates

object ExoCacheManager : CacheManager {

    const val TAG = "ExoCacheManager"
    const val MEGABYTE = 1024L * 1024L

    private val cache: AtomicReference<g40?> = AtomicReference()

    /**
     * Once the instance exists, the veto returns false, so an assignment keeps the old value. A
     * log line is written only when the rejected value differs from the current one.
     */
    override var cacheSizeMb: Int by Delegates.vetoable(initialValue = 100) { _, oldValue, newValue ->
        if (isInitialized && oldValue != newValue) {
            AdsLogger.info(TAG, "you cannot change cacheSizeMb after initialized")
        }
        return@vetoable !isInitialized
    }

    override var cacheDir: String by Delegates.vetoable(initialValue = "videoCache") { _, oldValue, newValue ->
        if (isInitialized && oldValue != newValue) {
            AdsLogger.info(TAG, "you cannot change cacheDir after initialized")
        }
        return@vetoable !isInitialized
    }

    fun getCache(): g40? {
        return cache.get()
    }

    fun getCacheFile(): File? {
        return AppStorage.getBaseDir()?.resolve(cacheDir)
    }

    val isInitialized: Boolean
        get() = getCache() != null

    /**
     * The check here is unlocked. createCache checks again under the lock, so concurrent first
     * calls create only one instance.
     */
    fun getOrCreateCache(): g40? {
        if (!isInitialized) {
            createCache()
        }
        return getCache()
    }

    @Synchronized
    fun createCache() {
        if (!isInitialized) {
            try {
                // If the base directory is unknown, !! throws. The catch below logs the error and
                // leaves the reference empty, so a later call tries again.
                val cacheDir = getCacheFile()!!
                cacheDir.mkdirs()
                Preconditions.checkState(cacheDir.exists(), "Failed to create cacheDir=$cacheDir.")
                // Int times Long is computed as a Long. The default of 100 gives 104857600 bytes.
                val evictor = vr(cacheSizeMb * MEGABYTE)
                val exoCache = g40(cacheDir, evictor)

                setCache(exoCache)
            } catch (error: Throwable) {
                AdsLogger.appendFormatted(TAG, "fail to create cache", error)
            }
        }
    }

    @Synchronized
    @WorkerThread
    override fun deleteCache() {
        // Deletes the directory's contents but keeps the directory itself.
        getCacheFile()?.listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    @VisibleForTesting
    fun setCache(cache: g40?) {
        this.cache.set(cache)
    }

    fun createMediaSourceFactory(context: Context): h8.d_2? {
        // Returns null when no instance could be created.
        return getOrCreateCache()?.let {
            val cacheDataSourceFactory = g8.b_2()
                .a(it)

            val defaultHttpDataSourceFactory = gd.a_2(
                context,
                vd.b_2()
            )
            return h8.d_2()
                .a(it)
                .a(cacheDataSourceFactory)
                .a(si.b_2())
                .b(defaultHttpDataSourceFactory)
                .a(2)
        }
    }
}
