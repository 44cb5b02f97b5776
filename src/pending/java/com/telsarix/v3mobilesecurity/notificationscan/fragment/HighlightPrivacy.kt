package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.ResourceIds
import com.telsarix.v3mobilesecurity.auth.CryptoUtil
import com.telsarix.v3mobilesecurity.privacyrule.PrivacyRules

/**
 * Works like highlightPair but adds no trailing newline and no "..." trimming. Query matches that
 * start inside a privacy pattern match are left uncolored. An empty or null query returns the
 * decrypted strings unstyled.
 */
fun LogFragment.highlightPrivacy(
    text: String?,
    query: String?
): Pair<SpannableString?, SpannableString?> {

    // 암호화된 데이터 분리
    val parts = text?.split("@")
    if (parts.isNullOrEmpty() || parts.size < 2) return Pair<SpannableString?, SpannableString?>(
        null,
        null
    )

    val key = CryptoUtil.loadKey("key-soda-notification") ?: return Pair<SpannableString?, SpannableString?>(null, null)
    val encryptTitle = CryptoUtil.decrypt(Base64.decode(parts[0].toByteArray(), Base64.URL_SAFE), key)
    val encryptText = CryptoUtil.decrypt(Base64.decode(parts[1].toByteArray(), Base64.URL_SAFE), key)

    val title = encryptTitle?.toString(Charsets.UTF_8)
    val content = encryptText?.toString(Charsets.UTF_8)

    val spannableTitle = if (title.isNullOrEmpty()) null else SpannableString(title)
    val spannableContent = if (content.isNullOrEmpty()) null else SpannableString(content)

    query?.let {
        if (query.isNotEmpty()) {
            // findAll gives a lazy sequence, so each pass of the loop below rescans the title with
            // the regex from the start.
            val privacyMatchResult =
                spannableTitle?.let { PrivacyRules.Patterns.regex().findAll(it) }
            spannableTitle?.let {
                var index = spannableTitle.indexOf(query)
                while (index >= 0 && index <= it.length - 1) {
                    var flag = true
                    if (privacyMatchResult != null) {
                        for (matchResult in privacyMatchResult) {
                            // Both bounds are strict and range.last is inclusive. For a privacy
                            // match over 3..8, only query starts 4 to 7 are skipped, while starts
                            // at 3 or 8 are still colored.
                            if (matchResult.range.first < index && index < matchResult.range.last) {
                                flag = false
                                break
                            }
                        }
                    }
                    if (flag) {
                        val wordForegroundSpan =
                            context?.let {
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        it,
                                        ResourceIds.ColorIds.t2
                                    )
                                )
                            }
                        wordForegroundSpan?.let { it1 ->
                            spannableTitle.setSpan(
                                it1,
                                index,
                                index + query.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    // The search resumes after the match, so overlapping occurrences are not
                    // colored.
                    index = spannableTitle.indexOf(query, index + query.length)
                }
            }

            val privacyMatchResult2 =
                spannableContent?.let { PrivacyRules.Patterns.regex().findAll(it) }
            spannableContent?.let {
                var index = spannableContent.indexOf(query)
                while (index >= 0 && index <= it.length - 1) {
                    var flag = true
                    if (privacyMatchResult2 != null) {
                        for (matchResult in privacyMatchResult2) {
                            if (matchResult.range.first < index && index < matchResult.range.last) {
                                flag = false
                                break
                            }
                        }
                    }
                    if (flag) {
                        val wordForegroundSpan =
                            context?.let {
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        it,
                                        ResourceIds.ColorIds.t2
                                    )
                                )
                            }
                        wordForegroundSpan?.let { it1 ->
                            spannableContent.setSpan(
                                it1,
                                index,
                                index + query.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    index = spannableContent.indexOf(query, index + query.length)
                }
            }
        }
    }

    return Pair(spannableTitle, spannableContent)
}
