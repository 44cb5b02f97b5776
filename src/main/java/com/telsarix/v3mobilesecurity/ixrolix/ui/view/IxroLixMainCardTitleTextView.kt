/*
 * A text view that shows the title for a DetectionStatus and fills an optional %d placeholder with
 * an email count drawn in the highlight colour. At creation, a tag that matches a DetectionStatus
 * name applies that title with a count of 0. Callers then call applyTitle with the real count.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ixrolix.data.DetectionStatus
import com.google.android.material.textview.MaterialTextView
import android.annotation.SuppressLint

@SuppressLint("SetTextI18n")
class IxroLixMainCardTitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    init {
        tag?.let { tagName ->
            DetectionStatus.entries.find { it.name == tagName }?.let { detectionStatus ->
                applyTitle(detectionStatus)
            }
        }
    }

    fun applyTitle(detectionStatus: DetectionStatus, emailCount: Int = 0) {
        val format = context.getString(detectionStatus.code)

        if (format.contains("%d")) {
            val countStr = emailCount.toString()
            // The text before the placeholder does not change, so this index is where the count
            // starts. For "Found %d mails" with count 12, start is 6 and the span 6 to 8 covers
            // "12".
            val start = format.indexOf("%d")  // 삽입 전 위치 기록
            val text = format.replace("%d", countStr).let { SpannableString(it) }
            text.setSpan(
                ForegroundColorSpan(context.getColor(R.color.ixroLixHighlight)),
                start,
                start + countStr.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setText(text)
        } else {
            // With no placeholder, the string is shown as it is and emailCount is ignored.
            setText(format)
        }
    }
}
