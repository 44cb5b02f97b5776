/*
 * Success callback that does nothing, because the banner config is already posted earlier, in
 * doOnSuccess.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import io.reactivex.functions.Consumer

internal object EmptyBannerConfigConsumer : Consumer<FeedBannerConfig?> {
    override fun accept(t: FeedBannerConfig?) {
    }
}
