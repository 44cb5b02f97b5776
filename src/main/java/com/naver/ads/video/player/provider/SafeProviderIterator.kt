package com.naver.ads.video.player.provider

import ads.services.NaverAdsLogger

// Logs elements that fail to load and yields null for them instead of throwing.
internal class SafeProviderIterator<T>(unsafe: Iterator<T>) : Iterator<T?> {
    val iterator = unsafe

    override fun hasNext() = iterator.hasNext()

    override fun next(): T? {
        // runCatching catches any Throwable, so a provider that fails to load is logged and yields
        // null while iteration continues.
        val result = runCatching { iterator.next() }
        result.onFailure { error ->
            NaverAdsLogger.info(TAG, "failed to create provider. error=%s", error)
        }
        return result.getOrNull()
    }
}
