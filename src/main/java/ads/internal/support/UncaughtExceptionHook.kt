/*
 * On the first attach from any instance, replaces the thread default uncaught exception handler
 * with a ChainedExceptionHandler that is given the handler in place before it.
 */
package ads.internal.support

import app.analytics.EventHub
import app.analytics.HubComponent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps the current default uncaught exception handler, once per process.
 */
internal class UncaughtExceptionHook : HubComponent {

    companion object {

        private val installed = AtomicBoolean(false)
    }

    override fun attach(hub: EventHub) {
        // The shared compareAndSet makes later attaches do nothing, so the chain never wraps
        // itself a second time.
        if (installed.compareAndSet(false, true)) {
            Thread.setDefaultUncaughtExceptionHandler(
                ChainedExceptionHandler(
                    Thread.getDefaultUncaughtExceptionHandler()
                )
            )
        }
    }
}
