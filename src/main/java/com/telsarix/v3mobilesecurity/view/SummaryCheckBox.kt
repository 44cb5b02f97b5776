/*
 * A check box whose label can gain a second line, a summary drawn at its own size and color. Each
 * constructor loads default values for both from resources. Each setter passes the summary, with
 * either those defaults or the caller's values, to applySummary. applySummary rebuilds the text as
 * label, newline and summary, and spans only the summary part.
 */
package com.telsarix.v3mobilesecurity.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R

class SummaryCheckBox : AppCompatCheckBox {
    constructor(context: Context) : super(context) {
        initStyle(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initStyle(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initStyle(context)
    }

    /**
     * Property initializers run after the superclass constructor and before each constructor body,
     * so initStyle replaces these zeros rather than the zeros overwriting its values.
     */
    private var summaryPadding = 0
    private var summaryColor = 0

    private fun initStyle(context: Context) {
        summaryPadding = context.resources.getDimensionPixelOffset(R.dimen.default_padding2)
        summaryColor = ContextCompat.getColor(context, R.color.tooltip_background_primary)
    }

    private fun applySummary(summary: String, padding: Int, textColor: Int) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(summary) && padding > 0) {
            // This is the current text, so a second call appends another line after the earlier
            // summary.
            val text = this.text
            val len = text.length
            // For one-line values, trimIndent yields "text\nsummary", so the summary starts at len
            // + 1. For example, "Scan" and "Daily" give "Scan\nDaily", with spans over 5..10.
            // padding is used as the summary's absolute text size in pixels.
            val span = SpannableString(
                """
            $text
            $summary
            """.trimIndent()
            )
            span.setSpan(
                    AbsoluteSizeSpan(padding),
                    len + 1,
                    span.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            span.setSpan(
                    ForegroundColorSpan(textColor), len + 1, span.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            setText(span, TextView.BufferType.SPANNABLE)
        }
    }

    fun setSummaryResource(resId: Int, padding: Int, textColor: Int) {
        applySummary(resources.getString(resId), padding, textColor)
    }

    fun setSummary(resId: Int) {
        applySummary(resources.getString(resId), summaryPadding, summaryColor)
    }

    fun setSummary(summary: String) {
        applySummary(summary, summaryPadding, summaryColor)
    }
}
