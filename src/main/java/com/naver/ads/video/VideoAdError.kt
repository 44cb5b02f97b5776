/*
 * Adds an ErrorType and an ErrorCode to a plain Exception. The three constructors mirror the
 * message, cause, and message-plus-cause forms of Exception, and each one sets both fields.
 */
package com.naver.ads.video

import app.video.ads.ErrorCode
import app.video.ads.ErrorType

open class VideoAdError : Exception {

    val errorType: ErrorType

    val errorCode: ErrorCode

    constructor(errorType: ErrorType, errorCode: ErrorCode, message: String?) : super(message) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(errorType: ErrorType, errorCode: ErrorCode, cause: Throwable) : super(cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(errorType: ErrorType, errorCode: ErrorCode, message: String?, cause: Throwable) : super(message, cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    /**
     * Shared string constants named after request and media fields; nothing in this class reads
     * them.
     */
    companion object {
        const val REQUEST_SOURCE: String = "requestSource"
        
        const val MEDIA_URL: String = "mediaUrl"
        
        const val MEDIA_TYPE: String = "mediaType"
        
        const val MEDIA_DELIVERY: String = "mediaDelivery"
    }
}
