/*
 * Adapts CancellationSignal3 to CancellationSignal2 by forwarding its state and listeners.
 */
package com.naver.ads.deferred

internal class CancellationSignalToken(private val signal: CancellationSignal3) :
    CancellationSignal2 {
    override fun isCanceled(): Boolean {
        return signal.isCancelled
    }

    override fun setOnCancelListener(runnable: Runnable): CancellationSignal2 {
        // Under the signal's lock, a listener either joins the list before cancel iterates it or
        // runs at once.
        return synchronized(signal.lock) {
            if (signal.isCancelled) {
                runnable.run()
            } else {
                signal.callbacks.add(runnable)
            }
            this
        }
    }
}
