/*
 * Narrows VideoAdError to load failures: every constructor fixes errorType to ErrorType.LOAD and
 * passes the code, message and cause straight through.
 */
package com.naver.ads.video

import app.video.ads.ErrorCode
import app.video.ads.ErrorType

class VideoAdLoadError : VideoAdError {

    constructor(errorCode: ErrorCode, message: String?) : super(ErrorType.LOAD, errorCode, message)

    constructor(errorCode: ErrorCode, cause: Throwable) : super(ErrorType.LOAD, errorCode, cause)

    constructor(errorCode: ErrorCode, message: String?, cause: Throwable) : super(ErrorType.LOAD, errorCode, message, cause)
}
