/*
 * Decrypts a two-segment stored notification into two separate previews, returned as a pair of
 * data and title. When a keyword is given, each text is cut so that it starts at the first match,
 * and every match is colored. Without a keyword, each decrypted text is returned as is. Each
 * non-empty text ends with a newline. An empty or undecryptable segment yields null in its place.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils

/*
 * 키워드 포함 구간 하이라이트 미리보기 구성
 */
internal class PreviewHighlightLoader(
    private val content: String?,
    private val keyword: String?,
    private val fragment: NotificationScanLogFragment
) {
    fun load(): Pair<SpannableString?, SpannableString?> {
        // Missing content, fewer than two segments, or no key returns (null, null).
        if (content.isNullOrEmpty()) return null to null
        val contents = content.split("@")
        if (contents.isEmpty() || contents.size < 2) return null to null

        val key = CryptoUtils.getOrCreateKey("key-soda-notification") ?: return null to null

        val contentsEnc = Base64.decode(contents[0].toByteArray(), Base64.URL_SAFE)
        val dataDecBytes = CryptoUtils.decryptAesGcm(contentsEnc, key)
        val titleEnc = Base64.decode(contents[1].toByteArray(), Base64.URL_SAFE)
        // Unlike BoldPreviewLoader, a failed decryption here leaves the value null rather than
        // empty.
        val titleDecBytes = CryptoUtils.decryptAesGcm(titleEnc, key)

        var dataDec: String? = dataDecBytes?.let { String(it) }
        var titleDec: String? = titleDecBytes?.let { String(it) }

        keyword?.let {
            if (it.isNotEmpty()) {
                // The vars are reassigned inside the let blocks, so the trimmed text is the one
                // wrapped in the span. Example: "pay your bill" with keyword "bill" finds index 9,
                // giving "...bill\n". An index of 0 or -1 leaves the text whole.
                val dataOut = dataDec?.let { text ->
                    if (text.isEmpty()) return@let null
                    val index = text.indexOf(it)
                    if (index > 0) dataDec = "..." + text.substring(index)
                    SpannableString("$dataDec\n")
                }
                val titleOut = titleDec?.let { text ->
                    if (text.isEmpty()) return@let null
                    val index = text.indexOf(it)
                    if (index > 0) titleDec = "..." + text.substring(index)
                    SpannableString("$titleDec\n")
                }

                // The search runs on the trimmed text, so the first hit sits right after "..."
                // whenever the text was cut.
                if (dataOut != null) {
                    var startIndex = dataOut.indexOf(it, 0)
                    while (startIndex in 0 until dataOut.length) {
                        dataOut.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.context!!, R.color.keywordHighlight)), startIndex, startIndex.plus(it.length), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        startIndex = dataOut.indexOf(it, startIndex.plus(it.length))
                    }
                }

                if (titleOut != null) {
                    var startIndex = titleOut.indexOf(it, 0)
                    while (startIndex in 0 until titleOut.length) {
                        titleOut.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.context!!, R.color.keywordHighlight)), startIndex, startIndex.plus(it.length), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        startIndex = titleOut.indexOf(it, startIndex.plus(it.length))
                    }
                }
                // With a keyword, the method returns here, so the plain path below only serves a
                // null or empty keyword.
                return dataOut to titleOut
            }
        }

        // This is the same newline-suffixed form, without trimming or coloring.
        val dataOut = dataDec?.let { if (it.isNotEmpty()) SpannableString("$dataDec\n") else null }
        val titleOut = titleDec?.let { if (it.isNotEmpty()) SpannableString("$titleDec\n") else null }
        return dataOut to titleOut
    }
}
