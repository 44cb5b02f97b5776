/*
 * Installs a media source factory from ExoCacheManager, wrapped in MediaSourceFactoryWrapper, when
 * one is returned; otherwise the builder is left unchanged. The same builder is returned for
 * chaining.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.naver.ads.internal.video.player.PlayerBuilder

internal fun PlayerBuilder.attachTracker(context: Context): PlayerBuilder =
    also { builder ->
        ExoCacheManager.createMediaSourceFactory(context)?.let { factory ->
            builder.setMediaSourceFactory(MediaSourceFactoryWrapper(factory))
        }
    }
