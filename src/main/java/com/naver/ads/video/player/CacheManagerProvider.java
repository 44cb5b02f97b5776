/*
 * Gets the default CacheManager through CacheManager.DEFAULT; callers must handle a null result.
 */
package com.naver.ads.video.player;

import androidx.annotation.Nullable;

public final class CacheManagerProvider {
    @Nullable
    public static CacheManager getCacheManager() {
        return CacheManager.DEFAULT.getDefaultCacheManager();
    }
}
