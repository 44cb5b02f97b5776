/*
 * Builds UilAdapter instances over the process-wide UIL singleton. The no-argument create makes a
 * default Config, initializes the singleton from it only if it is not yet initialized, and wraps
 * it. Later Configs therefore leave the singleton's configuration unchanged, though each adapter
 * still uses its own Config for per-call defaults. createConfiguration turns a Config into UIL
 * settings, and createDiskCache picks a cache directory with fallbacks.
 */
package com.zenvitec.imageloader.adapter.uil

import android.content.Context

import com.zenvitec.imageloader.Config
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.ImageLoaderAdapter
import com.zenvitec.imageloader.ImageLoaderAdapterFactory
import com.zenvitec.imageloader.imageLoaderConfig
import com.zenvitec.lib.BuzzLog
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.nostra13.universalimageloader.utils.StorageUtils
import com.nostra13.universalimageloader.core.ImageLoader as UilImageLoader

import java.io.IOException

class UilAdapterFactory(private val context: Context) : ImageLoaderAdapterFactory {
    @Deprecated("Use Default create()", ReplaceWith("create()"))
    override fun create(config: Config): ImageLoaderAdapter {
        // The passed config is not used; a fresh default config is built instead.
        return create()
    }

    override fun create(): ImageLoaderAdapter {
        // An empty block yields the default settings, which serve both UIL setup and the adapter.
        val config = imageLoaderConfig {}
        val uilImageLoader = UilImageLoader.getInstance()
        if (!uilImageLoader.isInited) {
            val uilConfiguration = createConfiguration(config)
            UilImageLoader.getInstance().init(uilConfiguration)
        }
        return create(UilImageLoader.getInstance(), config)
    }

    fun create(uilImageLoader: UilImageLoader, config: Config): ImageLoaderAdapter {
        return UilAdapter(uilImageLoader, config)
    }

    private fun createConfiguration(config: Config): ImageLoaderConfiguration {
        val configurationBuilder = ImageLoaderConfiguration.Builder(context)
        val defaultOptions = DisplayImageOptions.Builder()
                .cacheInMemory(config.cacheConfig.isMemoryCached)
                .cacheOnDisk(config.cacheConfig.isDiskCached)
                .bitmapConfig(config.bitmapConfig)
                .build()


        configurationBuilder.defaultDisplayImageOptions(defaultOptions)
        configurationBuilder.diskCache(createDiskCache(config))

        // Maps the three priorities to Java thread priorities 1, 5 and 10 for UIL's worker
        // threads.
        configurationBuilder.threadPriority(when (config.priority) {
            ImageLoader.Priority.LOW -> Thread.MIN_PRIORITY
            ImageLoader.Priority.MEDIUM -> Thread.NORM_PRIORITY
            ImageLoader.Priority.HIGH -> Thread.MAX_PRIORITY
        })

        // Timeout limits from Config are narrowed to Int, because BaseImageDownloader takes
        // connect and read timeouts in that type.
        configurationBuilder.imageDownloader(BaseImageDownloader(context, config.timeoutConfig.connectTimeoutLimit.toInt(), config.timeoutConfig.readTimeoutLimit.toInt()))
        return configurationBuilder.build()
    }

    private fun createDiskCache(config: Config): DiskCache {
        // Tries three locations in turn. First is a size-limited LRU cache in the named subfolder
        // of the app cache directory. Second is the same name under the cache directory resolved
        // without preferring external storage. Last, used when both LRU attempts throw
        // IOException, is a cache with no size limit at the cache directory root.
        return try {
            LruDiskCache(StorageUtils.getIndividualCacheDirectory(context, config.cacheConfig.cacheDirectoryName), DefaultConfigurationFactory.createFileNameGenerator(), config.cacheConfig.maxCacheSize)
        } catch (e: IOException) {
            BuzzLog.e(TAG, e)
            try {
                LruDiskCache(java.io.File(StorageUtils.getCacheDirectory(context, false), config.cacheConfig.cacheDirectoryName), DefaultConfigurationFactory.createFileNameGenerator(), config.cacheConfig.maxCacheSize)
            } catch (ie: IOException) {
                BuzzLog.e(TAG, ie)
                UnlimitedDiskCache(StorageUtils.getCacheDirectory(context),
                        null, DefaultConfigurationFactory.createFileNameGenerator())
            }
        }
    }

    companion object {
        private const val TAG = "com.zenvitec.imageloader.adapter.uil.UilAdapterFactory"
    }
}
