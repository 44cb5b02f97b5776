/*
 * Holds one mock entry: status code, URL and response body.
 */
package com.zenvitec.lib.mock

data class MockConfig(val code: Int, val url: String, val response: String)
