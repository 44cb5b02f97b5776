package com.zenvitec.imageloader

import android.graphics.Bitmap

/** The image loader's settings: bitmap format, caches, thread priority and timeouts (milliseconds). */
class Config {
    val bitmapConfig = Bitmap.Config.ARGB_8888
    val cacheConfig = CacheConfig()
    val priority = ImageLoader.Priority.MEDIUM
    val timeoutConfig = TimeoutConfig()

    class CacheConfig {
        val isMemoryCached = true
        val isDiskCached = true
        val cacheDirectoryName = "zenvitec-images"
        val maxCacheSize = 50L * 1024 * 1024
    }

    class TimeoutConfig {
        val connectTimeoutLimit = 5_000L
        val readTimeoutLimit = 20_000L
    }
}

fun imageLoaderConfig(configure: Config.() -> Unit): Config = Config().apply(configure)
