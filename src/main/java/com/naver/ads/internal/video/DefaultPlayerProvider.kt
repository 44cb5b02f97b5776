/*
 * Provides the default video player through a VideoPlayerProvider that AutoService registers for
 * ServiceLoader discovery; it supplies no cache manager.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.google.auto.service.AutoService
import com.naver.ads.video.player.CacheManager
import com.naver.ads.video.player.VideoPlayer
import com.naver.ads.video.player.provider.VideoPlayerProvider

@AutoService(VideoPlayerProvider::class)
class DefaultPlayerProvider : VideoPlayerProvider {

    override val name: String = "DefaultPlayer"

    override val priority: Int = Int.MAX_VALUE

    override val cacheManager: CacheManager? = null

    override fun create(context: Context): VideoPlayer {
        return DefaultPlayer(context)
    }
}
