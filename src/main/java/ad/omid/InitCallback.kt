package ad.omid

import java.util.concurrent.LinkedBlockingDeque

/** Hears how an Initializer's initialization ended. */
interface InitCallback {
    fun onInitSucceeded()

    fun onInitFailed(error: Throwable)
}

/** The states of an Initializer; FAIL lets a later call try again, FAIL_NO_RETRY does not. */
enum class InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    SUCCESS,
    FAIL,
    FAIL_NO_RETRY,
}

/** Takes every queued listener off the queue, so each one hears the result once. */
internal fun toListenerList(listeners: LinkedBlockingDeque<InitCallback>): List<InitCallback> =
    ArrayList<InitCallback>().also { listeners.drainTo(it) }

/** A null error means success. */
internal fun deliverResult(listener: InitCallback, error: Throwable?) {
    if (error == null) listener.onInitSucceeded() else listener.onInitFailed(error)
}
