package ads.internal.support

import com.naver.ads.deferred.DeferredQueue
import com.naver.ads.deferred.DeferredTask
import com.naver.ads.network.raw.AsyncHttpResponse
import com.naver.ads.network.raw.BufferedHttpResponse
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequest
import com.naver.ads.network.raw.HttpResponse
import com.naver.ads.network.raw.ResponseCallback
import java.net.HttpURLConnection
import java.net.URL

/** Sends one HttpRequest over HttpURLConnection on its queue and hands the response to the callback. */
internal class HttpRequestTask(
    queue: DeferredQueue,
    private val request: HttpRequest,
    private val callback: ResponseCallback? = null
) : DeferredTask<HttpResponse>(queue, request) {

    override fun compute(): HttpResponse {
        val properties = request.properties
        val connection = URL(properties.uri.toString()).openConnection() as HttpURLConnection
        connection.requestMethod = properties.method.name
        connection.connectTimeout = properties.timeoutMillis
        connection.readTimeout = properties.timeoutMillis
        properties.headers.forEach { connection.setRequestProperty(it.name, it.value) }
        val body = properties.body
        if (properties.method == HttpMethod.POST && body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val statusCode = connection.responseCode
        val headers = HttpHeaders()
        connection.headerFields.forEach { (name, values) ->
            if (name != null) headers.putHeader(name, values.joinToString(","))
        }
        val stream = if (statusCode >= 400) connection.errorStream else connection.inputStream
        val response = AsyncHttpResponse(request, statusCode, headers, stream ?: ByteArray(0).inputStream())
        return BufferedHttpResponse(response).also { connection.disconnect() }
    }

    override fun onSuccess(t: HttpResponse) {
        callback?.onResponse(request, t)
    }

    override fun onFailure(e: Exception) {
        callback?.onFailure(request, e)
    }
}
