/*
 * Narrows VideoAdError to playback failures: every constructor fixes errorType to ErrorType.PLAY
 * and passes the code, message and cause straight through.
 */
package com.naver.ads.video

import app.video.ads.ErrorCode
import app.video.ads.ErrorType

class VideoAdPlayError : VideoAdError {

    constructor(errorCode: ErrorCode, message: String?) : super(ErrorType.PLAY, errorCode, message)

    constructor(errorCode: ErrorCode, cause: Throwable) : super(ErrorType.PLAY, errorCode, cause)

    constructor(errorCode: ErrorCode, message: String?, cause: Throwable) : super(ErrorType.PLAY, errorCode, message, cause)
}
