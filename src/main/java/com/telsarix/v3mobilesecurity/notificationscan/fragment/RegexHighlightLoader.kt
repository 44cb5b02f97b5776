/*
 * Decrypts a two-segment stored notification into data and title previews and colors the keyword
 * in each one. Keyword hits whose start falls inside a URL match from LorraDor.urlRegex are left
 * uncolored. The texts are neither trimmed nor given a trailing newline. A segment that fails to
 * decrypt or is empty comes back as null.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils
import lorrador.LorraDor

/*
 * 정규식 기반 하이라이트 미리보기 구성
 */
internal class RegexHighlightLoader(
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
        val titleDecBytes = CryptoUtils.decryptAesGcm(titleEnc, key)

        var dataDec = dataDecBytes?.let { String(it) }
        var titleDec = titleDecBytes?.let { String(it) }

        // These spannables are both the working buffers and the returned values, so they are
        // colored in place.
        val dataOut = dataDec?.let { if (it.isNotEmpty()) SpannableString(it) else null }
        val titleOut = titleDec?.let { if (it.isNotEmpty()) SpannableString(it) else null }

        keyword?.let {
            if (it.isNotEmpty()) {
                // The URL matches are computed from the same text that is searched for the
                // keyword, so their ranges share its indices.
                val dataMatches = LorraDor.urlRegex.findAll(dataOut.toString())
                if (dataOut != null) {
                    var startIndex = dataOut.indexOf(it, 0)
                    while (startIndex in 0 until dataOut.length) {
                        val finalStart = startIndex
                        // 정규식 매치 내부에 있는 키워드는 하이라이트하지 않음
                        val isMatching = dataMatches.any { match ->
                            val start = match.range.first
                            val end = match.range.last
                            // The test is strict on both ends. For a match with range 5..20, hits
                            // starting at 6 through 19 are skipped, while hits starting at 5 or 20
                            // are still colored.
                            start < finalStart && finalStart < end
                        }
                        if (!isMatching) {
                            dataOut.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.context!!, R.color.regexKeywordHighlight)), finalStart, finalStart.plus(it.length), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        // Searching resumes after the current hit, whether or not it was colored,
                        // so the loop always moves forward and ends when indexOf returns -1.
                        startIndex = dataOut.indexOf(it, finalStart.plus(it.length))
                    }
                }
                // The title goes through the same URL-aware pass using its own matches.
                val titleMatches = LorraDor.urlRegex.findAll(titleOut.toString())
                if (titleOut != null) {
                    var startIndex = titleOut.indexOf(it, 0)
                    while (startIndex in 0 until titleOut.length) {
                        val finalStart = startIndex
                        val isMatching = titleMatches.any { match ->
                            val start = match.range.first
                            val end = match.range.last
                            start < finalStart && finalStart < end
                        }
                        if (!isMatching) {
                            titleOut.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.context!!, R.color.regexKeywordHighlight)), finalStart, finalStart.plus(it.length), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        startIndex = titleOut.indexOf(it, finalStart.plus(it.length))
                    }
                }
            }
        }

        // With no keyword, the uncolored texts are returned.
        return dataOut to titleOut
    }
}
