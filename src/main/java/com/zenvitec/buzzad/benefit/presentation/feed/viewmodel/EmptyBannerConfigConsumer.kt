package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import g.b.w0.g_2

/**
 * Does nothing with the value it receives, null or not.
 */
internal object EmptyBannerConfigConsumer : g_2<FeedBannerConfig?> {
    override fun a(t: FeedBannerConfig?) {
    }
}
