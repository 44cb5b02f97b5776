package app.state

import androidx.lifecycle.MutableLiveData
import media.scan.PrivacyScanScreen

/**
 * State of the privacy scan screen that PrivacyScanActivity holds and its pages read: the page on
 * show, and the switches and flags the activity keeps in step with the stored settings.
 */
class PlayerState {
    /** The page on show; the activity sets its theme by it. */
    val mode = MutableLiveData<PrivacyScanScreen>()

    /** The real-time image scan switch. */
    val loading = MutableLiveData<Boolean>()

    /** True until the hidden gallery has been opened once. */
    val muted = MutableLiveData<Boolean>()

    /** True until the first image scan. */
    val ended = MutableLiveData<Boolean>()

    /** Intruder photos exist. */
    val paused = MutableLiveData<Boolean>()

    /** A new intruder photo was recorded; true asks for the PIN dialog that shows them. */
    val buffering = MutableLiveData<Boolean>()

    /** The hidden gallery holds items. */
    val playing = MutableLiveData<Boolean>()

    /** Opened to show the image scan at once. */
    val ready = MutableLiveData(false)

    fun setReady(isReady: Boolean) {
        ready.value = isReady
    }
}
