/*
 * Builds one styled preview from stored notification content made of two '@'-separated, URL-safe
 * Base64, AES-GCM encrypted segments. Both segments are decrypted with the same key. The first
 * segment becomes a bold first line and the second follows it. Every occurrence of the keyword is
 * then colored.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.auth.CryptoUtils

/*
 * 첫 부분 볼드 및 키워드 하이라이트 미리보기 구성
 */
internal class BoldPreviewLoader(
    private val content: String?,
    private val keyword: String?,
    private val fragment: NotificationScanLogFragment
) {
    fun load(): SpannableString? {
        // Null or empty content gives no preview.
        if (content.isNullOrEmpty()) return null
        val contents = content.split("@")
        // At least two segments are needed, and any segments after the second are ignored.
        if (contents.isEmpty() || contents.size < 2) return null

        // Without a key for this alias, nothing can be decrypted, so no preview is built.
        val key = CryptoUtils.getOrCreateKey("key-soda-notification") ?: return null

        val contentsEnc = Base64.decode(contents[0].toByteArray(), Base64.URL_SAFE)
        val dataDecBytes = CryptoUtils.decryptAesGcm(contentsEnc, key)
        val titleEnc = Base64.decode(contents[1].toByteArray(), Base64.URL_SAFE)
        // If the second segment fails to decrypt, it becomes an empty body, so only the first
        // segment can drop out.
        val titleDecBytes = CryptoUtils.decryptAesGcm(titleEnc, key) ?: ByteArray(0)

        val title = dataDecBytes?.let { String(it) }
        val contentText = titleDecBytes.let { String(it) }
        // For a first segment "Hi" and a second segment "there", the text is "Hi\nthere" and bold
        // covers 0 until 2. With no first segment, only the body is shown, without bold.
        val out = if (!title.isNullOrEmpty()) {
            SpannableString(
                title + "\n" + contentText
            ).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    title.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            SpannableString(contentText)
        }

        keyword?.let {
            if (it.isNotEmpty()) {
                var startIndex = out.indexOf(it, 0)
                // indexOf returns -1 when nothing more is found, which ends the loop. Each search
                // resumes after the previous hit, so hits never overlap: "aaa" with "aa" colors
                // only 0 until 2.
                while (startIndex in 0..out.length.minus(1)) {
                    out.setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.context!!, R.color.keywordHighlight)), startIndex, startIndex.plus(it.length), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    startIndex = out.indexOf(it, startIndex.plus(it.length))
                }
            }
        }

        return out
    }
}
