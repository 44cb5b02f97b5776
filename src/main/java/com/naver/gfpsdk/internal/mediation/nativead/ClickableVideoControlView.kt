/*
 * A video control view that reports every click to the player as a click event, created only
 * through its nested renderer factory, which supplies the clickable control layout.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.ControlEvent as PlayerEvent
import com.naver.gfpsdk.mediation.nda.R as NdaResources
import android.annotation.SuppressLint

/**
 * The view lacks the standard (Context, AttributeSet) constructor, so lint is silenced; the
 * private constructor leaves the factory as its only creator.
 */
@SuppressLint("ViewConstructor")
internal class ClickableVideoControlView private constructor(
    context: Context,
    layoutResId: Int,
) : PlaybackControlView(context, layoutResId) {

    override fun onClick(v: View?) {
        dispatchEvent(PlayerEvent.Click)
    }

    class ClickableVideoControlViewFactory : AdRenderer.RendererFactory {

        @LayoutRes
        private val layoutResId = NdaResources.layout.gfp__ad__out_stream_video_control_view_for_clickable

        override fun create(context: Context): AdRenderer {
            return ClickableVideoControlView(context, layoutResId)
        }
    }
}
