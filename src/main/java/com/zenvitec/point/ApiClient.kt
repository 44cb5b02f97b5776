package com.zenvitec.point

import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/** The point API's HTTP client: a base path and the headers sent with every call. */
class ApiClient {
    private var basePath = ""
    private val defaultHeaders = LinkedHashMap<String, String>()

    fun setBasePath(basePath: String): ApiClient = apply { this.basePath = basePath.trimEnd('/') }

    fun addDefaultHeader(key: String, value: String): ApiClient = apply { defaultHeaders[key] = value }

    /** GETs [path] and reads the JSON answer as [type]; a status other than 2xx throws ApiException. */
    fun <T> get(path: String, type: Class<T>): T {
        val connection = URL(basePath + path).openConnection() as HttpURLConnection
        try {
            defaultHeaders.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            val code = connection.responseCode
            if (code !in 200..299) throw ApiException(code, connection.responseMessage)
            return connection.inputStream.reader().use { Gson().fromJson(it, type) }
        } finally {
            connection.disconnect()
        }
    }
}

class ApiException(val code: Int, message: String?) : Exception(message)
