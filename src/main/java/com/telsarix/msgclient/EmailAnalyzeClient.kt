/*
 * Sends four kinds of email-leak requests to the email_analyze.do endpoint and turns each reply
 * into a LeakageResult. Each public method builds LeakageScanInfo JSON, encodes it with its
 * request code, sends it and passes the response to parseResponse. parseResponse uses the same
 * code to choose how to read the reply. Before the JSON is read, the rt header, the HTTP status
 * and the body are checked. Errors become failure results from makeFailure, and only coroutine
 * cancellation is thrown on.
 */
package com.telsarix.msgclient

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONObject
import app.report.AppInfo
import app.report.LeakageScanInfo

internal class EmailAnalyzeClient(
    productCode: String,
    clientKey: String,
    appInfo: AppInfo,
    clientHeader: String? = null,
    baseUrl: String? = null
) : ApiClient(productCode, clientKey, appInfo, clientHeader, baseUrl) {
    /**
     * Recomputed on every read from the inherited baseUrl, not from the constructor argument.
     */
    override val endpoint: String get() = "$baseUrl/email_analyze.do"
    override val timeout: Long get() = 10_000L

    suspend fun requestEmailStatus(
        address: String,
        trackingId: String? = null
    ): LeakageResult {
        // Request code 20 selects the branch in parseResponse that reads OT and BT from MD; only
        // this request sends the device's default locale.
        val requestCode = 20
        val md = LeakageScanInfo(address, trackingId, Locale.getDefault()).toJson()
        val req = encodeRequest(requestCode, md, true)
        return try {
            val response = sendRequest(endpoint, req)
            parseResponse(requestCode, response)
        } catch (t: Throwable) {
            // Rethrowing cancellation lets coroutine cancellation propagate; any other error,
            // including network or body-reading failures, is logged and mapped to a failure result
            // through toErrorCode.
            if (t is CancellationException) throw t
            DeviceUtils.HELPER.ignore("error rt:$requestCode, t: $t")
            makeFailure(toErrorCode(t))
        }
    }

    suspend fun fetchEmailList(
        address: String,
        trackingId: String? = null,
        taskId: Long? = null,
        sinceDate: Long? = null,
        sort: Int? = null
    ): LeakageResult {
        val requestCode = 23
        // The optional sort value travels as seenType and taskId as baseTime; null arguments are
        // passed through unchanged.
        val md = LeakageScanInfo(address, trackingId, baseTime = taskId, sinceDate = sinceDate, seenType = sort).toJson()
        val req = encodeRequest(requestCode, md, true)
        return try {
            val response = sendRequest(endpoint, req)
            parseResponse(requestCode, response)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            DeviceUtils.HELPER.ignore("error rt:$requestCode, t: $t")
            makeFailure(toErrorCode(t))
        }
    }

    suspend fun requestEmailCheck(
        address: String,
        trackingId: String? = null,
        taskId: Long? = null
    ): LeakageResult {
        // Code 22 shares a branch with 21 in parseResponse, which returns an empty success when RS
        // is 1 and reads no payload.
        val requestCode = 22
        val md = LeakageScanInfo(address, trackingId, baseTime = taskId).toJson()
        val req = encodeRequest(requestCode, md, true)
        return try {
            val response = sendRequest(endpoint, req)
            parseResponse(requestCode, response)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            DeviceUtils.HELPER.ignore("error rt:$requestCode, t: $t")
            makeFailure(toErrorCode(t))
        }
    }

    suspend fun requestEmailScan(
        address: String,
        trackingId: String? = null,
        otp: String? = null,
        taskId: Long? = null
    ): LeakageResult {
        val requestCode = 21
        // The one-time code is sent only by this scan request.
        val md = LeakageScanInfo(address, trackingId, otp = otp, baseTime = taskId).toJson()
        val req = encodeRequest(requestCode, md, true)
        return try {
            val response = sendRequest(endpoint, req)
            parseResponse(requestCode, response)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            DeviceUtils.HELPER.ignore("error rt:$requestCode, t: $t")
            makeFailure(toErrorCode(t))
        }
    }

    override suspend fun parseResponse(requestCode: Int, response: HttpResponse): LeakageResult {
        val status = response.status
        // Reading the body happens outside the try below, so a failure here reaches the caller's
        // catch instead of becoming 10400.
        val body = response.bodyAsText().trim()
        // A missing S-Type header falls back to "r"; both header values are copied onto every
        // result, success or failure.
        val title = response.headers["S-Type"] ?: "r"
        val subtitle = response.headers["rt"]
        val statusCode = status.value
        // The server echoes the request type; a mismatch means the wrong response
        val rt = subtitle?.toIntOrNull()
        // The check runs only when rt is present and numeric; a header of "abc" is ignored and
        // parsing continues.
        if (rt != null && requestCode != rt) {
            return makeFailure(10500, statusCode, title, subtitle)
        }

        if (!status.isSuccess() || body.isEmpty()) {
            return makeFailure(10100, statusCode, title, subtitle)
        }

        return try {
            val json = JSONObject(body)
            // Missing RS or RC keys throw and end in the catch as 10400; non-numeric values become
            // null, which counts as RS not being 1.
            val rs = json.getString("RS").toIntOrNull()
            val rc = json.getString("RC").toIntOrNull()
            when (requestCode) {
                23 -> {
                    if (rs != 1) {
                        // A null RC is tested as 0; a special-category code yields an empty
                        // success result rather than a failure.
                        if (StatusCodes.isSpecialCategory(rc ?: 0)) {
                            return LeakageResult(0, 0, statusCode).apply {
                                this.title = title
                                this.subtitle = subtitle
                            }
                        } else {
                            return makeFailure(rc ?: 10400, statusCode, title, subtitle)
                        }
                    }

                    val countFromServer = json.getJSONObject("MD").getInt("total")
                    // The cap works with the length check below: a total of 1500 needs exactly
                    // 1000 items, while a total of 5 with only 4 items fails.
                    val countToSave = minOf(countFromServer, 1000) // Limit to 1000 items
                    val items = json.getJSONObject("MD").getJSONArray("items")

                    LeakageResult(0, 0, statusCode).apply {
                        this.title = title
                        this.subtitle = subtitle
                        // Because apply is inline, this return leaves parseResponse itself and
                        // discards the partly built result.
                        if (countToSave != items.length()) return makeFailure(10400, statusCode, title, subtitle)
                        this.count = countToSave

                        // Each item needs all five fields; a single missing one throws and fails
                        // the whole list with 10400.
                        for (i in 0 until countToSave) {
                            val email = items.getJSONObject(i).getString("email")
                            val password = items.getJSONObject(i).getString("password")
                            val url = items.getJSONObject(i).getString("url")
                            val firstSeen = items.getJSONObject(i).getLong("firstSeen")
                            val lastSeen = items.getJSONObject(i).getLong("lastSeen")
                            addItem(
                                LeakageResult.LeakageItem(email, password, url, firstSeen, lastSeen)
                            )
                        }
                    }
                }
                22, 21 -> {
                    if (rs != 1) {
                        return makeFailure(rc ?: 10400, statusCode, title, subtitle)
                    }
                    LeakageResult(0, 0, statusCode).apply {
                        this.title = title
                        this.subtitle = subtitle
                    }
                }
                20 -> {
                    if (rs != 1) {
                        return makeFailure(rc ?: 10400, statusCode, title, subtitle)
                    }
                    // Both MD fields are required; if either is missing, the exception goes to the
                    // catch below.
                    val timeout = json.getJSONObject("MD").getInt("OT")
                    val lastUpdated = json.getJSONObject("MD").getLong("BT")
                    LeakageResult(0, 0, statusCode).apply {
                        this.title = title
                        this.subtitle = subtitle
                        setTimeout(timeout)
                        setLastUpdated(lastUpdated)
                    }
                }
                else -> makeFailure(10100, statusCode, title, subtitle)
            }
        } catch (e: Throwable) {
            // Catches JSON errors from every branch, so a malformed body gives code 10400 with the
            // HTTP status attached.
            makeFailure(10400, statusCode, title, subtitle)
        }
    }

    /**
     * A first argument of -1 marks the result as a failure; parseResponse passes the HTTP status
     * code in the count position.
     */
    override fun makeFailure(errorCode: Int, count: Int, title: String?, subtitle: String?): LeakageResult {
        return LeakageResult(-1, errorCode, count).apply {
            this.title = title
            this.subtitle = subtitle
        }
    }
}
