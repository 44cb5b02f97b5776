/*
 * Coroutine exception handler for the excepted image scan job; it ignores every failure, so
 * ImageScanner2's completion handler alone reports it as an ERROR event.
 */
package com.telsarix.v3mobilesecurity.privacyscan

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptedScanExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Can Ignore
    }
}
