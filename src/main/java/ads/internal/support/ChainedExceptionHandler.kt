/*
 * Reports each uncaught throwable through NeloLogger, then passes it to the handler that was
 * installed before, which still runs even if reporting throws.
 */
package ads.internal.support

internal class ChainedExceptionHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, th: Throwable) {
        try {
            NeloLogger.reportCrash(th)
            previousHandler?.uncaughtException(t, th)
        } catch (ignore: Throwable) {
            previousHandler?.uncaughtException(t, th)
        }
    }
}
