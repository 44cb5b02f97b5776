/*
 * Splits a stored notification record at "@" into two URL-safe Base64 parts, decodes each, and
 * passes them to CryptoUtil.decrypt with the key loaded under "key-soda-notification". The results
 * are read as UTF-8 title and content. Without a query, both come back as SpannableStrings ending
 * in a newline. With a query, a field whose first match lies past position 0 is cut to start at
 * that match and prefixed with "...". Every non-overlapping occurrence is then coloured, but only
 * while the fragment has a context.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.ResourceIds
import com.telsarix.v3mobilesecurity.auth.CryptoUtil

fun LogFragment.highlightPair(
    text: String?,
    query: String?
): Pair<SpannableString?, SpannableString?> {

    // Null or empty input returns (null, null) before any key lookup.
    if (text.isNullOrEmpty()) return Pair<SpannableString?, SpannableString?>(null, null)

    // 암호화된 데이터 분리
    val parts = text.split("@")
    // Text without "@" yields one piece and returns (null, null). With extra "@" only the first
    // two pieces are read, so "A@B@C" uses A and B.
    if (parts.isEmpty() || parts.size < 2) return Pair<SpannableString?, SpannableString?>(
        null,
        null
    )

    // A missing key gives (null, null) instead of partly decoded text.
    val key = CryptoUtil.loadKey("key-soda-notification") ?: return Pair<SpannableString?, SpannableString?>(null, null)
    val encryptTitle = CryptoUtil.decrypt(Base64.decode(parts[0].toByteArray(), Base64.URL_SAFE), key)
    val encryptText = CryptoUtil.decrypt(Base64.decode(parts[1].toByteArray(), Base64.URL_SAFE), key)

    // These are vars because the query branch below may replace them with a shortened form. A null
    // decrypt result leaves the matching slot null.
    var title = encryptTitle?.let { String(it, Charsets.UTF_8) }
    var content = encryptText?.let { String(it, Charsets.UTF_8) }

    // Without a query there is no trimming or colouring. An empty decrypted field maps to null
    // rather than to a lone newline.
    if (query.isNullOrEmpty()) {
        val spannableTitle = if (title.isNullOrEmpty()) null else SpannableString("$title\n")
        val spannableContent = if (content.isNullOrEmpty()) null else SpannableString("$content\n")
        return Pair(spannableTitle, spannableContent)
    }

    var spannableTitle: SpannableString? = null
    if (!title.isNullOrEmpty()) {
        // Example: title "Hello world" with query "world" gives index 6, so the title becomes
        // "...world". A match at 0, or no match (-1), leaves it unchanged.
        var index = title.indexOf(query)
        if (index > 0) {
            val subUserName = title.substring(index)
            title = "...$subUserName"
        }
        spannableTitle = SpannableString("$title\n")
    }

    var spannableContent: SpannableString? = null
    if (!content.isNullOrEmpty()) {
        var index = content.indexOf(query)
        if (index > 0) {
            val subUserName = content.substring(index)
            content = "...$subUserName"
        }
        spannableContent = SpannableString("$content\n")
    }

    // The search runs again on the possibly shortened text, so the offsets match what is shown.
    // For "...world\n" the span covers 3 to 8.
    spannableTitle?.let {
        var index = it.indexOf(query)
        // Each pass resumes after the previous match, so overlaps are skipped. With text "aaa" and
        // query "aa", only 0 to 2 is coloured.
        while (index >= 0 && index <= it.length - 1) {
            val wordForegroundSpan =
                context?.let {
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            it,
                            ResourceIds.ColorIds.v2
                        )
                    )
                }
            wordForegroundSpan?.let { it1 ->
                it.setSpan(
                    it1,
                    index,
                    index + query.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            index = it.indexOf(query, index + query.length)
        }
    }

    // Content gets the same colouring pass as the title, using its own offsets.
    spannableContent?.let {
        var index = it.indexOf(query)
        while (index >= 0 && index <= it.length - 1) {
            val wordForegroundSpan =
                context?.let {
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            it,
                            ResourceIds.ColorIds.v2
                        )
                    )
                }
            wordForegroundSpan?.let { it1 ->
                it.setSpan(
                    it1,
                    index,
                    index + query.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            index = it.indexOf(query, index + query.length)
        }
    }

    return Pair(spannableTitle, spannableContent)
}
