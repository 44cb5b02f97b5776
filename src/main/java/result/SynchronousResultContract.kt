/*
 * Defines a contract that turns an input into an Intent and parses a result code plus optional
 * Intent into an output.
 */
package result

import android.content.Context
import android.content.Intent

abstract class SynchronousResultContract<
        Input : Any?,
        Output : Any?> {
    /**
     * The default null means no immediate result; a wrapped value, even a null one, stays distinct
     * from that.
     */
    open fun getSynchronousResult(
        context: Context,
        input: Input
    ): SynchronousResult<Output>? = null

    abstract fun createIntent(
        context: Context,
        input: Input
    ): Intent

    abstract fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Output

    class SynchronousResult<T>(val value: T)
}
