/*
 * Builds cache-backed data source factories for video that share one process-wide SimpleCache,
 * created lazily on first use and limited by least-recently-used eviction. The private helpers
 * choose its folder: the internal benefit-videos cache subdirectory if it already exists,
 * otherwise the external one when external storage is writable, otherwise the internal path, which
 * is then created. Each factory call makes its own bandwidth meter and upstream factory but reuses
 * the same cache.
 */
package com.zenvitec.buzzad.benefit.presentation.video.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class VideoCacheUtils {

    /**
     * Volatile so that the double-checked initialization below hands other threads a fully
     * constructed cache.
     */
    private static volatile SimpleCache cache = null;

    private static File getCacheSubDir(Context context, String dirName) {

        File dir = context.getCacheDir();
        if (dir == null) {
            return null;
        }
        if (dirName != null) {
            dir = new File(dir, dirName);
        }
        return dir;
    }

    private static File getCacheSubDirOrExternal(Context context, String dirName, boolean external) {

        File dir = getCacheSubDir(context, dirName);
        // Returns the internal subdirectory only when it already exists. Example: on a first run
        // with no internal benefit-videos folder and writable external storage, the external cache
        // path plus benefit-videos is returned instead.
        if (!(dir == null || !dir.exists())) {
            return dir;
        }
        if (!external) {
            return dir;
        }

        File externalDir = context.getExternalCacheDir();
        if (!(externalDir == null || !externalDir.canWrite())) {
            if (dirName != null) {
                externalDir = new File(externalDir, dirName);
            }

            return externalDir;
        }

        return dir;
    }

    private static File getBenefitVideosDir(Context context, boolean external) {
        File dir = getCacheSubDirOrExternal(context, "benefit-videos", external);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static CacheDataSourceFactory makeCacheDataSourceFactory(Context context) {

        Context appContext = context.getApplicationContext();

        DefaultBandwidthMeter httpDataSourceFactory = new DefaultBandwidthMeter.Builder(appContext).build();
        String userAgent = Util.getUserAgent(appContext, appContext.getPackageName());
        DefaultDataSourceFactory upstreamDataSourceFactory = new DefaultDataSourceFactory(appContext, userAgent, httpDataSourceFactory);

        if (cache == null) {
            synchronized(VideoCacheUtils.class) {
                if (cache == null) {
                    // 50 * 1024 * 1024 = 52,428,800 bytes; beyond that, the least recently used
                    // entries are evicted.
                    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024);
                    cache = new SimpleCache(getBenefitVideosDir(appContext, true), evictor);
                }
            }
        }
        return new CacheDataSourceFactory(cache, upstreamDataSourceFactory, 3);
    }


}
