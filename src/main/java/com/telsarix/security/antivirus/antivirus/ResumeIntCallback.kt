/*
 * Bridges the engine's result callback to a coroutine by resuming the stored continuation with the
 * reported integer.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.enginesdk.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeIntCallback(private val continuation: CancellableContinuation<Int>) : ResultCallback {
    override fun onResult(res: Int) {
        continuation.resume(res)
    }
}
