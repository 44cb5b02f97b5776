/*
 * Collects MockConfig entries through chainable add calls, serializing object responses to JSON
 * with Gson.
 */
package com.zenvitec.lib.mock

import com.google.gson.Gson

class MockConfigsBuilder {

    private val gson = Gson()

    private val configs = mutableListOf<MockConfig>()

    fun add(code: Int, url: String, response: Any) = apply {
        add(code, url, gson.toJson(response))

    }

    fun add(code: Int, url: String, jsonResponse: String) = apply {
        configs += MockConfig(code, url, jsonResponse)
    }


    /**
     * Returns the internal list itself, so later add calls still show up in it.
     */
    fun build() = configs
}
