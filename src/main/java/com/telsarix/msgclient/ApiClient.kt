/*
 * Builds form-encoded request bodies for a remote service and sends them with Ktor, leaving the
 * endpoint, the timeout and the response parsing to subclasses. A subclass calls encodeRequest to
 * assemble the RN, RT, PI and PV head, any extras and an MD payload. It then passes that string to
 * sendRequest, which opens a fresh client for the call, attaches the shared headers and returns
 * the raw response for parseResponse. computeKeyHash supplies the RN value and, when encryption is
 * on, the AES key. It caches part of its result and may replace an empty clientKey, so each
 * instance carries mutable state between calls.
 */
package com.telsarix.msgclient

import android.net.Uri
import android.os.Build
import android.util.Base64
import app.crypto.CryptoUtils
import app.report.AppInfo
import app.report.Region
import app.report.VersionedItem
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.android.Android
import io.ktor.client.engine.cio.CIO
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import org.json.JSONException

/**
 * caToken and detectionCode are accepted but never stored. appInfo is read only during
 * construction, for its package name and build number, and is then kept only as its string form.
 */
abstract class ApiClient(
    protected val productCode: String,
    private var clientKey: String,
    appInfo: AppInfo,
    @Suppress("UNUSED_PARAMETER") caToken: String? = null,
    @Suppress("UNUSED_PARAMETER") detectionCode: String? = null
) {
    private val apiVersion: String = ApiConstants.API_VERSION
    /**
     * This value is sent as the "client" header: the hex form of the SHA-1 of the package name.
     * When the name is empty it is null and the header is left out.
     */
    private val clientHeader: String? = if (appInfo.pkgName.isNotEmpty()) {
        DeviceUtils().toHexString(CryptoUtils().sha1(appInfo.pkgName))
    } else {
        null
    }
    /**
     * Build numbers 1 and 999 derive the lookup code from a Region weight times 100, rendered as a
     * string, and every other build uses productCode. The base-URL system property checked inside
     * baseUrlFor still overrides all three cases.
     */
    val baseUrl: String = when (appInfo.buildNumber) {
        1 -> ApiConstants.baseUrlFor((Region.SODA.weight * 100).toString())
        999 -> ApiConstants.baseUrlFor((Region.STG.weight * 100).toString())
        else -> ApiConstants.baseUrlFor(productCode)
    }

    /**
     * The CIO engine is used on API 24 (N) and above, and the platform Android engine below that.
     */
    private val engineFactory: HttpClientEngineFactory<HttpClientEngineConfig> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) CIO else Android

    /**
     * This is filled on the first computeKeyHash call and reused on every later call, because
     * nothing resets it.
     */
    private var cachedKeyHash: String? = null

    /**
     * The per-request timeout in milliseconds. It is read on every sendRequest call and installed
     * as requestTimeoutMillis.
     */
    abstract val timeout: Long

    abstract val endpoint: String

    /**
     * A new client is built for each request so that the current timeout applies, and sendRequest
     * closes it again once execute returns.
     */
    private fun createHttpClient(timeout: Long): HttpClient =
        HttpClient(engineFactory) {
            configureClient(timeout, this)
        }

    private fun configureClient(
        timeout: Long,
        client: HttpClientConfig<HttpClientEngineConfig>
    ) {
        client.install(HttpTimeout) {
            installTimeout(timeout, this)
        }
        // Non-2xx statuses come back as ordinary responses rather than exceptions, so
        // parseResponse sees every status code.
        client.expectSuccess = false
    }

    private fun installTimeout(timeout: Long, config: HttpTimeoutConfig) {
        // Only the overall request timeout is set here, so the connect and socket timeouts keep
        // the plugin's unset defaults.
        config.requestTimeoutMillis = timeout
    }

    // Logging configuration; it is not installed on the client.
    private fun installLogging(config: LoggingConfig) {
        config.logger = ForwardingLogger
        config.level = LogLevel.ALL
    }

    private object ForwardingLogger : Logger {
        override fun log(message: String) {
            DeviceUtils.HELPER.ignore(message)
        }
    }

    private val appInfo: String = appInfo.toString()

    /**
     * Builds the RN value by interleaving the client key with formatDate applied to the cached
     * string. Each loop step takes four key characters and two formattedHash characters, so a
     * cached length L needs a key of at least 2L characters and a formattedHash of at least L.
     * Example: L = 4 and a 40-character key give key[0,4) + h[0,2) + key[4,8) + h[2,4) +
     * key[8,40), 44 characters in all.
     */
    private fun computeKeyHash(): String {
        if (cachedKeyHash == null) {
            val hexPrefix = String.format("%x", 0x785B) +
                String.format("%x", 0x241A) +
                String.format("%x", 0x6390)
            cachedKeyHash = CryptoUtils().unshuffle("dHMmyMymdyHy", hexPrefix)
        }
        val length = cachedKeyHash?.length ?: 0

        val formattedHash = DeviceUtils().formatDate(cachedKeyHash)

        // Because clientKey is a var, an empty key is replaced by ZERO_CLIENT_KEY for this call
        // and for every later call.
        if (clientKey.isEmpty()) clientKey = ApiConstants.ZERO_CLIENT_KEY

        // Interleaves four client key characters with two derived characters per step.
        var result = ""
        for (i in 0 until length step 2) {
            val temp = clientKey.substring(i * 2, i * 2 + 4)
            result += temp
            result += formattedHash.substring(i, i + 2)
        }

        // The rest of the key is appended from index 2L, which is where the last four-character
        // slice ends when L is even.
        return result + clientKey.substring(length * 2)
    }

    /**
     * Joins the RN, RT, PI and PV pairs with "&" in that fixed order, then appends each extra
     * verbatim, so any name= prefix must already be part of the string. Example: type 1 and
     * product "A1" give RN=<hash>&RT=1&PI=A1&PV=2.6.
     */
    private fun buildHead(
        requestType: Int,
        extras: Array<out String>? = null
    ): String {
        var buffer = ApiConstants.PARAM_REQUEST_NUMBER + computeKeyHash() +
            ApiConstants.PARAM_SEPARATOR +
            ApiConstants.PARAM_REQUEST_TYPE + requestType + ApiConstants.PARAM_SEPARATOR +
            ApiConstants.PARAM_PRODUCT_ID + productCode + ApiConstants.PARAM_SEPARATOR +
            ApiConstants.PARAM_PROTOCOL_VERSION + apiVersion
        extras?.forEach {
            buffer += ApiConstants.PARAM_SEPARATOR + it
        }
        return buffer
    }

    protected fun encodeRequest(
        requestType: Int,
        plainData: String,
        encrypt: Boolean,
        extras: Array<out String>? = null
    ): String {
        val head = buildHead(requestType, extras)
        val payload = if (encrypt) {
            // The result must be at least KEY_LENGTH (32) characters. This reuses the hash
            // already sent in the head.
            val ivKey = head.substring(
                ApiConstants.PARAM_REQUEST_NUMBER.length,
                ApiConstants.PARAM_REQUEST_NUMBER.length + ApiConstants.KEY_LENGTH
            )
            // The UTF-8 bytes are encrypted with AES through CryptoUtils, and the ciphertext is
            // Base64-encoded with the URL-safe alphabet, which uses - and _ in place of + and /.
            val encrypted = CryptoUtils().encryptAes(
                plainData.toByteArray(Charsets.UTF_8),
                ivKey
            )
            Base64.encodeToString(encrypted, Base64.URL_SAFE)
        } else {
            // Plain data is percent-encoded so that any & or = inside it cannot split the form
            // fields.
            Uri.encode(plainData)
        }
        // MD always comes last, after any extras.
        return head + ApiConstants.PARAM_SEPARATOR + ApiConstants.PARAM_MESSAGE_DATA + payload
    }

    abstract fun makeFailure(
        code: Int,
        retry: Int = -1,
        message: String? = null,
        detail: String? = null
    ): VersionedItem

    /**
     * appinfo carries the AppInfo string captured at construction. client and adagree are appended
     * only when they are non-null.
     */
    private fun applyHeaders(adAgree: String?, headers: HeadersBuilder) {
        headers.append(HttpHeaders.AcceptCharset, "UTF-8")
        headers.append(HttpHeaders.ContentType, "application/x-www-form-urlencoded")
        headers.append("appinfo", appInfo)
        clientHeader?.let { headers.append("client", it) }
        adAgree?.let { headers.append("adagree", it) }
    }

    /**
     * The checks run top to bottom and the first match wins, so the timeout types are classified
     * before the cancellation check. Index and JSON errors count as parse failures, and any other
     * throwable maps to ERROR_GENERAL.
     */
    protected fun toErrorCode(t: Throwable): Int = when {
        t is HttpRequestTimeoutException -> ApiConstants.ERROR_TIMEOUT
        t is SocketTimeoutException -> ApiConstants.ERROR_TIMEOUT
        t is ConnectTimeoutException -> ApiConstants.ERROR_TIMEOUT
        t is ClosedReceiveChannelException -> ApiConstants.ERROR_TIMEOUT
        t is CancellationException -> ApiConstants.ERROR_CANCELLED
        t is IndexOutOfBoundsException -> ApiConstants.ERROR_PARSE
        t is JSONException -> ApiConstants.ERROR_PARSE
        else -> ApiConstants.ERROR_GENERAL
    }

    abstract suspend fun parseResponse(
        requestType: Int,
        response: HttpResponse
    ): VersionedItem?

    protected suspend fun sendRequest(
        url: String,
        body: String? = null,
        adAgree: String? = null
    ): HttpResponse {
        val timeoutMs = timeout
        // A non-null body makes this a POST carrying that body, and otherwise it is a GET. The
        // call runs inside use, so the client is closed once the response has been obtained.
        val response: HttpResponse = createHttpClient(timeoutMs).use { client ->
            val request = HttpRequestBuilder()
            request.url(url)
            request.method =
                if (body != null) HttpMethod.Post
                else HttpMethod.Get
            request.headers {
                applyHeaders(adAgree, this)
            }
            if (body != null) {
                request.setBody(body)
            }
            HttpStatement(request, client).execute()
        }
        // 공통로그 생성
        val serverType = response.headers["S-Type"] ?: "r"
        val resData = response.bodyAsText()
            .trim().ifEmpty { "resData null or empty" }
        val serverStatusCode = response.status.value
        DeviceUtils.HELPER.ignore("resData: $resData, serverStatusCode: $serverStatusCode, serverType: $serverType")
        // The response is returned unparsed, so the caller interprets its status and body.
        return response
    }

}
