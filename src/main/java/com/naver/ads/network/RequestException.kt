package com.naver.ads.network

/**
 * The server answered a request with an error status; errorCode is that status.
 */
class RequestException(val errorCode: Int, message: String?) : Exception(message)
