/*
 * Unchecked RuntimeException that carries a Throwable as its cause.
 */
package com.naver.ads.deferred

internal class RuntimeExecutionException : RuntimeException {
    constructor(th: Throwable) : super(th)
}
