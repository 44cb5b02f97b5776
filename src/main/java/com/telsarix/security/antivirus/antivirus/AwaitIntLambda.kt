/*
 * Suspends until the engine client delivers its result callback, then returns that integer result.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.enginesdk.EngineManagerOwner
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitInt(client: EngineManagerOwner): Int = suspendCancellableCoroutine { continuation ->
    client.requestResult(ResumeIntCallback(continuation))
}
