/*
 * Exception for native ad failures, carrying an error subtype string and an optional
 * NativeAdResolveResult.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import com.naver.gfpsdk.mediation.NativeAdResolveResult

internal class NativeAdException : Exception {
    val errorSubType: String
    val result: NativeAdResolveResult?

    constructor(result: NativeAdResolveResult?, message: String?) : super(message) {
        errorSubType = "GFP_FAILED_TO_RESOLVE"
        this.result = result
    }

    constructor(result: NativeAdResolveResult?, cause: Throwable?) : super(cause) {
        errorSubType = "GFP_FAILED_TO_RESOLVE"
        this.result = result
    }

    constructor(errorSubType: String, message: String?) : super(message) {
        this.errorSubType = errorSubType
        result = null
    }

    constructor(errorSubType: String, cause: Throwable?) : super(cause) {
        this.errorSubType = errorSubType
        result = null
    }

    constructor(errorSubType: String, result: NativeAdResolveResult?, message: String?) : super(message) {
        this.errorSubType = errorSubType
        this.result = result
    }

    constructor(errorSubType: String, result: NativeAdResolveResult?, cause: Throwable?) : super(cause) {
        this.errorSubType = errorSubType
        this.result = result
    }
}
