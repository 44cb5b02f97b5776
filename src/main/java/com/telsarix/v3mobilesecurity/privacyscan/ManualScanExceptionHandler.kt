/*
 * Coroutine exception handler for the manual image scan job; it does nothing, so failures surface
 * only through the completion handler in ImageScanner2.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ManualScanExceptionHandler (
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Can Ignore
    }
}
