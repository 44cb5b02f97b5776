/*
 * An exception carrying an error code, sub-code and result source, from which it builds a GfpError
 * at construction. The one-argument constructor uses INTERNAL_ERROR with sub-code
 * "GFP_INTERNAL_ERROR".
 */
package com.naver.gfpsdk.internal

import com.naver.gfpsdk.AdResultCode
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode

open class GfpErrorException(
    message: String,
    val errorType: GfpErrorCode,
    val errorSubCode: String,
    val errorSource: AdResultCode? = AdResultCode.ERROR
) : Exception(message) {
    val gfpError: GfpError = GfpError.create(
        errorType = errorType,
        errorSubType = errorSubCode,
        errorMessage = message,
        stat = errorSource
    )

    constructor(message: String) : this(message, GfpErrorCode.INTERNAL_ERROR, "GFP_INTERNAL_ERROR")
}
