/*
 * Decodes the same "@"-separated record into one SpannableString: a bold title, a newline, then
 * the content, with every non-overlapping query match coloured across both. Unlike highlightPair
 * it never shortens text. It returns null only when the record cannot be split or no key is
 * stored.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.ResourceIds
import com.telsarix.v3mobilesecurity.auth.CryptoUtil

fun LogFragment.highlightTitle(text: String?, query: String?): SpannableString? {

    // 암호화된 데이터 분리
    val parts = text?.split("@")
    // A null text, or text with no "@", returns null.
    if (parts.isNullOrEmpty() || parts.size < 2) return null

    val key = CryptoUtil.loadKey("key-soda-notification") ?: return null
    val encryptTitle = CryptoUtil.decrypt(Base64.decode(parts[0].toByteArray(), Base64.URL_SAFE), key)
    // If the content does not decrypt, it falls back to an empty array, so the content becomes ""
    // instead of null.
    val encryptText = CryptoUtil.decrypt(Base64.decode(parts[1].toByteArray(), Base64.URL_SAFE), key) ?: ByteArray(0)

    val title = encryptTitle?.let { String(it, Charsets.UTF_8) }
    val content = String(encryptText, Charsets.UTF_8)



    // An empty or undecryptable title leaves only the content, with no leading newline. The result
    // can be an empty string.
    val spannable = if (title.isNullOrEmpty()) {
        SpannableString(content)
    } else {
        // Bold covers only the title characters, so for "Hi\nthere" it spans 0 to 2.
        SpannableString("$title\n$content").apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    query?.let {
        if (query.isNotEmpty()) {
            // Offsets are over the joined text, so a match in the content sits title.length + 1
            // further along.
            var index = spannable.indexOf(query)
            while (index >= 0 && index <= spannable.length - 1) {
                val wordForegroundSpan =
                    context?.let {
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                it,
                                ResourceIds.ColorIds.v2
                            )
                        )
                    }
                // Without a context no span is set, but the search still advances to the end.
                wordForegroundSpan?.let { it1 ->
                    spannable.setSpan(
                        it1,
                        index,
                        index + query.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                index = spannable.indexOf(query, index + query.length)
            }
        }
    }

    return spannable
}
