package com.naver.ads.util

/**
 * Takes the cause out of a wrapping exception (ExecutionException, RuntimeExecutionException) so
 * callers see the exception that was thrown first.
 */
object ExceptionUnwrapper {
    @JvmStatic
    fun unwrap(e: Exception, wrapper: Class<out Throwable>): Exception {
        val cause = e.cause
        return if (wrapper.isInstance(e) && cause is Exception) cause else e
    }
}
