package com.naver.ads.video.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import com.naver.ads.video.player.provider.VideoPlayerProvider;

import java.io.IOException;

import kotlin.jvm.JvmStatic;

/**
 * Manages the video cache.
 */
public interface CacheManager {
    /**
     * Holds the defaults that the interface constants DEFAULT_CACHE_SIZE_MB and CACHE_DIR_NAME
     * copy.
     */
    public final static class Companion {
        /**
         * In megabytes, matching getCacheSizeMb, so the default cache is 100 MB.
         */
        public final static int CACHE_DEFAULT_VALUE = 100;

        /**
         * A directory name rather than a full path, matching getCacheDir.
         */
        @NonNull
        public final static String CACHE_DIR_DEFAULT = "videoCache";

        public final static Companion INSTANCE = new Companion();

        @JvmStatic
        public static void clearDefaults() {
        }

        @Nullable
        public final CacheManager getDefaultCacheManager() {
            // Defers to the shared VideoPlayerProvider instance, so the result may be null.
            return VideoPlayerProvider.getFirstProvider().getCacheManager();
        }
    }

    /**
     * Interface fields are implicitly static and final, so this keeps the value 100 from
     * Companion.
     */
    int DEFAULT_CACHE_SIZE_MB = Companion.CACHE_DEFAULT_VALUE;

    @NonNull
    String CACHE_DIR_NAME = Companion.CACHE_DIR_DEFAULT;

    /**
     * Gives callers of the interface access to Companion's defaults and to getDefaultCacheManager.
     */
    @NonNull
    CacheManager.Companion DEFAULT = CacheManager.Companion.INSTANCE;

    /**
     * Returns the size of cache.
     *
     * @return Cache size on megabytes.
     */
    int getCacheSizeMb();

    /**
     * Sets the cache size
     *
     * @param sizeMb Cache size
     */
    void setCacheSizeMb(@IntRange(from = 0L) int sizeMb);

    /**
     * Returns the root of cache directory name.
     *
     * @return Cache directory name.
     */
    @NonNull
    String getCacheDir();

    /**
     * Sets cache directory name.
     *
     * @param dirName Directory name.
     */
    void setCacheDir(@NonNull String dirName);

    /**
     * Deletes cache.
     *
     * @throws IOException Failed to delete cache.
     */
    @WorkerThread
    void deleteCache() throws IOException;
}
