package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.buzzad.benefit.presentation.common.VisibilityTracker

/**
 * Passes a video media view's visibility on to its player and to the play manager, which plays
 * the visible video and pauses the hidden one.
 */
internal class VideoVisibilityListener(
    @Suppress("UNUSED_PARAMETER") tracker: VisibilityTracker,
    private val component: VideoMediaViewComponent
) : VisibilityTracker.OnVisibilityChangeListener {
    override fun onVisibilityChanged(visible: Boolean) {
        component.videoView.updateVisibilityIfNotLanded(visible)
        VideoPlayManager.getInstance().onVideoControllerVisibilityChanged(visible, component)
    }
}
