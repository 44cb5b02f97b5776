package com.naver.ads.video.player.provider

import android.content.Context
import com.naver.ads.video.player.CacheManager
import com.naver.ads.video.player.VideoPlayer
import java.util.Comparator
import java.util.ServiceLoader
import java.util.TreeSet

/**
 * Provides a [VideoPlayer] instance.
 */
interface VideoPlayerProvider : Comparable<VideoPlayerProvider> {
    /**
     * The name of the provider.
     */
    val name: String

    /**
     * The priority of the provider.
     *
     * Providers outside the internal package are ordered before internal ones; within each group,
     * lower values come first.
     */
    val priority: Int

    /**
     * The cache manager used by the player.
     */
    val cacheManager: CacheManager?

    /**
     * Creates a new VideoPlayer instance.
     *
     * @param context The Context that will be used by the VideoPlayer.
     * @return A new VideoPlayer instance.
     */
    fun create(context: Context): VideoPlayer

    /**
     * Compares this object with the specified object [other] for order. Returns zero if this object is equal
     * to the specified [other] object, a negative number if it is less than [other], or a positive number
     * if it is greater than [other].
     */
    override fun compareTo(other: VideoPlayerProvider): Int = COMPARATOR.compare(this, other)

    /**
     * Providers are loaded once, on first use of this companion.
     */
    companion object ProviderRegistry {
        private val BASE_COMPARATOR = Comparator<VideoPlayerProvider> { c1, c2 ->
            // compare by internal package
            val result = compareValues(c1.sortKey, c2.sortKey)
            result
        }

        // Groups first, then priority. A non-internal provider with priority 5 sorts before an
        // internal one with priority 0, because its sort key is -1 against 1.
        private val COMPARATOR = Comparator<VideoPlayerProvider> { c1, c2 ->
            // compare by internal package, then by priority
            val result = BASE_COMPARATOR.compare(c1, c2)
            if (result != 0) {
                return@Comparator result
            }
            c1.priority.compareTo(c2.priority)
        }

        // TreeSet treats providers that compare as 0 as duplicates. Two providers in the same
        // group with equal priority keep only the first one loaded.
        private val _providers: TreeSet<VideoPlayerProvider> = loadProviders()

        // Throws NoSuchElementException when no provider loaded.
        @JvmStatic
        val firstProvider: VideoPlayerProvider
            get() = _providers.first()

        @JvmStatic
        val providers: Set<VideoPlayerProvider>
            get() = _providers

        @JvmStatic
        fun <T : VideoPlayerProvider> findProvider(clx: Class<out T>): T? {
            // Returns the first match in sort order, or null if none matches.
            return providers.filterIsInstance(clx).firstOrNull()
        }

        // Loads all registered providers, skipping those that fail to load.
        fun loadProviders(): TreeSet<VideoPlayerProvider> {
            val loader = ServiceLoader.load(VideoPlayerProvider::class.java)
            val iterator = SafeProviderIterator(loader.iterator())
            // Nulls from failed providers are dropped. The TreeSet orders the rest by compareTo.
            return iterator.asSequence().filterNotNull().toCollection(TreeSet())
        }
    }
}
