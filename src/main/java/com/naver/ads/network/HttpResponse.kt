package com.naver.ads.network

import com.naver.ads.network.raw.HttpResponse as RawHttpResponse

/**
 * The answer to a call: the raw HTTP response and its body as the call reads it.
 */
class HttpResponse<T>(val rawResponse: RawHttpResponse, val body: T)
