package com.naver.ads.network.raw

/** HTTP methods the SDK sends. */
enum class HttpMethod {
    GET,
    POST
}
