/*
 * Exception carrying a network error code and message; both have defaults.
 */
package com.zenvitec.buzzad.benefit.presentation.video.exception

class VideoNetworkException(
    val errorCode: Int = -1,
    val errorMessage: String = "Unknown Exception"
) : Exception()
