/*
 * Registers an ExoPlayer-backed VideoPlayerProvider through AutoService for service loading, with
 * priority 0 and the shared ExoCacheManager object. Each create call returns a new
 * ExoPlayerInstance.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.google.auto.service.AutoService
import com.naver.ads.video.player.CacheManager
import com.naver.ads.video.player.VideoPlayer
import com.naver.ads.video.player.provider.VideoPlayerProvider

@AutoService(VideoPlayerProvider::class)
class ExoPlayerProvider : VideoPlayerProvider {

    override val name: String = "ExoPlayer"

    override val priority = 0

    override val cacheManager: CacheManager = ExoCacheManager

    override fun create(context: Context): VideoPlayer {
        return ExoPlayerInstance(context)
    }
}
