/*
 * Declares an abstract video view that renders a ResolvedAd, with a factory interface whose create
 * must return an AdRenderer.
 */
package com.naver.ads.video.player

import android.content.Context
import com.naver.ads.video.vast.ResolvedAd

abstract class AdRenderer(context: Context) : BaseVideoView<ResolvedAd>(context) {

    fun interface RendererFactory : BaseVideoView.ViewFactory<ResolvedAd> {
        override fun create(context: Context): AdRenderer
    }
}
