/*
 * Closed set of video player commands, from loading a VAST tag or URL through playback and volume
 * to release; being sealed, a when over them needs no else branch.
 */
package com.zenvitec.buzzvideo.redux

import android.view.TextureView
import androidx.annotation.FloatRange

sealed class VideoAction : BuzzVideoAction {
    data class LoadFromTag(val vastTag: String) : VideoAction()
    data class LoadFromUrl(val url: String) : VideoAction()
    object AutoPlay : VideoAction()
    object FetchVideoItemAndPlay : VideoAction()
    object Play : VideoAction()
    object Pause : VideoAction()
    object Stop : VideoAction()
    object Finish : VideoAction()
    object Init : VideoAction()
    data class SetVideoView(val textureView: TextureView) : VideoAction()

    object Release : VideoAction()
    /**
     * callbackNeeded defaults to true when omitted.
     */
    data class Replay(val callbackNeeded: Boolean = true) : VideoAction()
    data class SetVolume(@FloatRange(from = 0.0, to = 1.0) val volume: Float) : VideoAction()
}
