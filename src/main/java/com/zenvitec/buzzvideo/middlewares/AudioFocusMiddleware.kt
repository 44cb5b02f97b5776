package com.zenvitec.buzzvideo.middlewares

import com.zenvitec.buzzvideo.redux.Action
import com.zenvitec.buzzvideo.redux.BuzzVideoAppStateContainer
import com.zenvitec.buzzvideo.redux.DispatchFunction
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.buzzvideo.util.AudioFocusChecker
import javax.inject.Inject

/**
 * Holds the audio focus while a video with sound plays; when another app takes the focus, the
 * video pauses (or is muted when it may only duck).
 */
class AudioFocusMiddleware<T : BuzzVideoAppStateContainer> @Inject constructor(
    private val audioFocusChecker: AudioFocusChecker,
) : Middleware<T> {

    override fun invoke(store: Store<T>, action: Action, next: DispatchFunction) {
        when (action) {
            is VideoAction.Play -> if (store.state.buzzVideoState().videoState.volume > 0f) requestFocus(store)
            is VideoAction.SetVolume -> if (action.volume > 0f) {
                if (store.state.buzzVideoState().videoState.isPlaying) requestFocus(store)
            } else {
                audioFocusChecker.abandonAudioFocus()
            }
            is VideoAction.Pause, is VideoAction.Stop, is VideoAction.Release -> audioFocusChecker.abandonAudioFocus()
        }
        next.dispatch(action)
    }

    private fun requestFocus(store: Store<T>) {
        audioFocusChecker.requestAudioFocus(object : AudioFocusChecker.AudioFocusListener {
            override fun onLose() {
                store.dispatch(VideoAction.Pause)
            }

            override fun onDuck() {
                store.dispatch(VideoAction.SetVolume(0f))
            }

            override fun onGain() {
            }
        })
    }
}
