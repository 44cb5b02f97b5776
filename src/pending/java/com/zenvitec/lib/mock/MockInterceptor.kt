/*
 * OkHttp interceptor built with a list of mock configs whose intercept reads the request URL, then
 * always throws IllegalAccessException.
 */
package com.zenvitec.lib.mock

import okhttp3.Interceptor
import okhttp3.Response

internal class MockInterceptor(private val mockConfigs: List<MockConfig>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().uri().toString()
        throw IllegalAccessException("MockInterceptor must be used on debug environment.")
    }
}
