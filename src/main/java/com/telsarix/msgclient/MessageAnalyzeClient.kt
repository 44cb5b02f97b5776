/*
 * Sends analysis requests to a message-analysis endpoint and turns the HTTP replies into
 * UrlScanResults objects. Each public request method builds a small JSON payload and wraps it with
 * the inherited encodeRequest. It sends that with sendRequest and hands the reply to parseResponse
 * for the security patch, or to parseBatchResponse for the other JSON requests. Both parsers first
 * reject a reply whose rt header names a different request type, then check the status and body,
 * and fall back to makeFailure. Errors other than coroutine cancellation are logged and turned
 * into failure results instead of being thrown.
 */
package com.telsarix.msgclient

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.report.AppInfo
import app.report.Language
import app.report.RequestInfo
import app.report.ScanInfo

/**
 * URL 분석 API 클라이언트.
 *
 * RT=3(단일), RT=7(다중), RT=11(보안패치).
 */
public class MessageAnalyzeClient(
  productCode: String,
  clientKey: String,
  appInfo: AppInfo,
  baseUrl: String? = null,
  clientHeader: String? = null,
) : ApiClient(productCode, clientKey, appInfo, baseUrl, clientHeader) {
  /**
   * Recomputed from baseUrl on every read; all JSON requests post here, while the notice and VPN
   * URLs use other paths.
   */
  override val endpoint: String get() = "${baseUrl}/msg_analyze.do"
  override val timeout: Long get() = 5000L

  /**
   * The reply must hold one 3-character chunk per URL, in the same order as urls, and each chunk
   * is stored under the URL at the same position.
   */
  public suspend fun submitMultipleUrls(urls: List<String>): UrlScanResults? {
    val requestJson = encodeRequest(7, buildMuJson(urls), false)
    return try {
      val response = sendRequest(endpoint, requestJson)
      parseBatchResponse(7, response, urls)
    } catch (t: Throwable) {
      // Cancellation is rethrown so the calling coroutine still stops; any other failure becomes a
      // failure result whose code comes from toErrorCode.
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error rt:7, t: $t")
      makeFailure(toErrorCode(t))
    }
  }

  /**
   * mf is left out of the payload when null, and the reply is read as JSON by parseResponse rather
   * than as pipe-separated text.
   */
  public suspend fun requestSecurityPatch(mf: String?, mn: String, sud: String): UrlScanResults? {
    val requestJson = encodeRequest(11, buildSecurityPatchJson(mf, mn, sud), true)
    return try {
      val response = sendRequest(endpoint, requestJson)
      parseResponse(11, response)
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error rt:11, t: $t")
      makeFailure(toErrorCode(t))
    }
  }

  /**
   * Returns the notice_revision header from the NOTICE path for this product, or null when the
   * header is absent or the request fails.
   */
  public suspend fun requestNoticeRevision(): String? {
    val url = "${baseUrl}/NOTICE/${productCode}"
    return try {
      val response = sendRequest(url)
      response.headers["notice_revision"]
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error requestNoticeRevision, t: $t")
      null
    }
  }

  /**
   * A single empty URL is passed, but parseBatchResponse has no chunk width for type 4, so a
   * non-empty body with result code 1 fails with 10400; only an empty successful body yields an
   * empty success.
   */
  public suspend fun requestRt4(c: RequestInfo): UrlScanResults? {
    val requestJson = encodeRequest(4, c.toJson(), true)
    return try {
      val response = sendRequest(endpoint, requestJson, c.detail)
      parseBatchResponse(4, response, listOf(""))
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error rt:4, t: $t")
      makeFailure(toErrorCode(t))
    }
  }

  /**
   * A missing sc or al is sent as Unknown, while a null scd is left out; the single 7-character
   * chunk in the reply is stored under lu.
   */
  public suspend fun requestRt3(lu: String, sc: String?, al: String?, scd: String?): UrlScanResults? {
    val requestJson = encodeRequest(3, buildRt3Json(lu, sc ?: "Unknown", al ?: "Unknown", scd), false)
    return try {
      val response = sendRequest(endpoint, requestJson)
      parseBatchResponse(3, response, listOf(lu))
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error rt:3, t: $t")
      makeFailure(toErrorCode(t))
    }
  }

  /**
   * Expects exactly one 3-character chunk in the reply, stored under an empty URL.
   */
  public suspend fun requestRt8(scanInfo: ScanInfo): UrlScanResults? {
    val requestJson = encodeRequest(8, scanInfo.toJson(), true)
    return try {
      val response = sendRequest(endpoint, requestJson)
      parseBatchResponse(8, response, listOf(""))
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error rt:8, t: $t")
      makeFailure(toErrorCode(t))
    }
  }

  /**
   * A reply starting with 1 succeeds with no items whatever follows, because type 10 returns
   * before the chunk checks.
   */
  public suspend fun requestAgreement(agree: Boolean): UrlScanResults? {
    val requestJson = encodeRequest(10, buildAgreementJson(agree), false)
    return try {
      val response = sendRequest(endpoint, requestJson)
      parseBatchResponse(10, response, listOf(""))
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DeviceUtils.HELPER.ignore("error rt:10, t: $t")
      makeFailure(toErrorCode(t))
    }
  }

  /**
   * Only blockUrl is URL-encoded; projectCode, category and acd are appended as given, so a
   * blockUrl of a b is sent as MD=a+b.
   */
  @Throws(UnsupportedEncodingException::class)
  public fun buildVpnFilterUrl(
    blockUrl: String,
    projectCode: String,
    category: String,
    acd: String? = null,
    language: Language? = null,
  ): String {
    val encoded = URLEncoder.encode(blockUrl, "utf-8")
    // KR is chosen only when the default locale equals Locale.KOREA exactly; any other locale,
    // including other Korean variants, gets EN.
    val lang = language ?: if (Locale.getDefault() == Locale.KOREA) Language.KR else Language.EN
    val sb = StringBuilder()
    sb.append("${baseUrl}/filt_vpn_bloc.do")
    sb.append("?lang=${lang.languageCode}")
    sb.append("&PJ=${projectCode}")
    sb.append("&MD=${encoded}")
    sb.append("&CA=${category}")
    if (acd != null) {
      sb.append("&ACD=${acd}")
    }
    return sb.toString()
  }

  private fun buildMuJson(urls: List<String>): String {
    val json = JSONObject()
    val array = JSONArray()
    // More than 100 URLs yields an empty object with no MU key, while exactly 100 are still sent.
    if (urls.size > 100) {
      return json.toString().replace("\\", "")
    }
    try {
      for (url in urls) {
        array.put(url)
      }
      json.put("MU", array)
    } catch (e: JSONException) {
    }
    // Every backslash is removed from the serialized text, so the escaped slashes org.json writes
    // come out as plain slashes.
    return json.toString().replace("\\", "")
  }

  private fun buildAgreementJson(agree: Boolean): String {
    val value = if (agree) "Y" else "N"
    val json = JSONObject()
    try {
      json.put("AGR", value)
    } catch (e: JSONException) {
    }
    return json.toString().replace("\\", "")
  }

  private fun buildSecurityPatchJson(mf: String?, mn: String, sud: String): String {
    val json = JSONObject()
    try {
      if (mf != null) {
        json.put("MF", mf)
      }
      json.put("MN", mn)
      json.put("SUD", sud)
    } catch (e: JSONException) {
    }
    val s = json.toString().replace("\\", "")
    DeviceUtils.HELPER.ignore("generateSecurityPatchJson: $s")
    return s
  }

  private fun buildRt3Json(lu: String, sc: String, al: String, scd: String?): String {
    val json = JSONObject()
    try {
      json.put("LU", lu)
      json.put("SC", sc)
      json.put("AL", al)
      if (scd != null) {
        json.put("SCD", scd)
      }
    } catch (e: JSONException) {
    }
    val s = json.toString().replace("\\", "")
    DeviceUtils.HELPER.ignore("rt3 json: $s")
    return s
  }

  /**
   * Only type 11 is decoded; any other type with a successful, non-empty body fails with 10100.
   * The body must be a JSON object whose RS parses to 1; otherwise a numeric RC becomes the
   * failure code, or 10400 if RC is not numeric.
   */
  override suspend fun parseResponse(requestType: Int, response: HttpResponse): UrlScanResults? {
    val status = response.status
    val body = response.bodyAsText().trim()
    val sType = response.headers["S-Type"] ?: "r"
    val rt = response.headers["rt"]
    // A mismatch is reported only when the rt header is present and numeric; a missing or
    // non-numeric header lets the reply through.
    if (rt != null) {
      val serverRt = rt.toIntOrNull()
      if (serverRt != null && requestType != serverRt) {
        return makeFailure(10500, status.value, sType, rt)
      }
    }
    if (!status.isSuccess() || body.isEmpty()) {
      return makeFailure(10100, status.value, sType, rt)
    }
    return try {
      if (requestType == 11) {
        val responseJson = JSONObject(body)
        val rs = responseJson.getString("RS").toIntOrNull()
        val rc = responseJson.getString("RC").toIntOrNull()
        if (rs == null || rs != 1) {
          return makeFailure(rc ?: 10400, status.value, sType, rt)
        }
        val scanResults = UrlScanResults(0, 0, status.value)
        scanResults.title = sType
        scanResults.subtitle = rt
        // SUD and LD are required; a missing key or a non-integer LD throws and is caught below as
        // 10400.
        scanResults.setSudInfo(responseJson.getString("SUD"), responseJson.getInt("LD"))
        scanResults
      } else {
        makeFailure(10100, status.value, sType, rt)
      }
    } catch (t: Throwable) {
      makeFailure(10400, status.value, sType, rt)
    }
  }

  /**
   * list gives the URLs in the order their result chunks appear, and its size sets how many chunks
   * the reply must hold.
   */
  private suspend fun parseBatchResponse(requestType: Int, response: HttpResponse, list: List<String>): UrlScanResults {
    val status = response.status
    val body = response.bodyAsText().trim()
    val sType = response.headers["S-Type"] ?: "r"
    val rt = response.headers["rt"]
    if (rt != null) {
      val serverRt = rt.toIntOrNull()
      if (serverRt != null && requestType != serverRt) {
        return makeFailure(10500, status.value, sType, rt)
      }
    }
    if (!status.isSuccess()) {
      return makeFailure(10100, status.value, sType, rt)
    }
    if (body.isEmpty()) {
      // An empty but successful body is an error for types 3, 7, 8 and 10, and an empty success
      // for any other type.
      return when (requestType) {
        3, 10, 7, 8 -> {
          makeFailure(10400, status.value, sType, rt)
        }
        else -> {
          UrlScanResults(0, 0, status.value).apply {
            title = sType
            subtitle = rt
          }
        }
      }
    }
    val urlCount = list.size
    // 응답 형식: "<결과코드>|<항목별 고정 길이 결과>"
    val parts = body.split("|")
    // A missing or non-numeric first part counts as 2 and so fails. For example, 0|37 fails with
    // code 37, while a body of just 0 fails with code 2.
    val rc = parts.getOrNull(0)?.toIntOrNull() ?: 2
    val results = parts.getOrNull(1) ?: ""
    if (rc != 1) {
      return makeFailure(results.toIntOrNull() ?: 2, status.value, sType, rt)
    }
    // Type 3 chunks are 7 characters: a 3-digit result, a 1-digit type and 3 data characters.
    // Types 7 and 8 use 3-character chunks, type 10 succeeds without reading any chunks, and other
    // types fail.
    val chunkWidth = when (requestType) {
      3 -> 7
      10 -> {
        return UrlScanResults(0, 0, status.value).apply {
          title = sType
          subtitle = rt
        }
      }
      7, 8 -> 3
      else -> return makeFailure(10400, status.value, sType, rt)
    }
    // Example for RT 7 with two URLs: results "001002" has length 6, 6 % 3 == 0 and 6 / 3 == 2 ==
    // urlCount, giving chunks "001" and "002".
    if (results.length % chunkWidth != 0) {
      return makeFailure(10200, status.value, sType, rt)
    }
    if (urlCount != results.length / chunkWidth) {
      return makeFailure(10300, status.value, sType, rt)
    }
    val resChunks = results.chunked(chunkWidth)
    if (urlCount != resChunks.size) {
      return makeFailure(10300, status.value, sType, rt)
    }
    if (resChunks.isNotEmpty() && resChunks.last().length != chunkWidth) {
      return makeFailure(10200, status.value, sType, rt)
    }
    val result = UrlScanResults(0, 0, status.value)
    result.title = sType
    result.subtitle = rt
    var index = 0
    for (url in list) {
      // index walks resChunks in step with list; the count checks above ensure every URL has a
      // chunk.
      val triple = splitResultCode(resChunks[index])
      index++
      DeviceUtils.HELPER.ignore("res: ${triple.first}, type: ${triple.second}, data: ${triple.third}")
      // A non-numeric result code is stored as 2 and a non-numeric type as 0; for example, the RT
      // 3 chunk 0012345 gives result 1, type 2 and data 345.
      result.addItem(
        url,
        triple.first.toIntOrNull() ?: 2,
        triple.second.toIntOrNull() ?: 0,
        triple.third
      )
    }
    return result
  }

  /**
   * A 7-character chunk is split 3/1/3; any other chunk keeps at most its first 3 characters and
   * gets type 0 and data 000, and null gives an empty code.
   */
  private fun splitResultCode(chunk: String?): Triple<String, String, String> {
    if (chunk == null) {
      return Triple("", "0", "000")
    }
    val resultCode = if (chunk.length >= 3) chunk.substring(0, 3) else chunk
    return Triple(
      resultCode,
      if (chunk.length == 7) chunk.substring(3, 4) else "0",
      if (chunk.length == 7) chunk.substring(4, 7) else "000"
    )
  }

  /**
   * The parsers pass the HTTP status as subCode; title and subtitle keep the S-Type and rt
   * headers, as they do on successful results.
   */
  override fun makeFailure(code: Int, subCode: Int, sType: String?, rt: String?): UrlScanResults {
    return UrlScanResults(-1, code, subCode).apply {
      title = sType
      subtitle = rt
    }
  }
}
