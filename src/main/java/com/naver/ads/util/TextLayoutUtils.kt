package com.naver.ads.util

import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView

/** Counts the lines a text takes when laid out as a text view would, at a given width and line spacing. */
object TextLayoutUtils {

    data class Params(
        val textPaint: TextPaint,
        val widthPx: Int,
        val extraMultiplier: Float = 1f,
        val extraSpacing: Float = 0f,
        val includePad: Boolean = true,
    )

    /** Starts from the text view's own paint, width inside its padding and line spacing. */
    @JvmStatic
    fun of(textView: TextView): Params = Params(
        TextPaint(textView.paint), textView.width - textView.compoundPaddingLeft - textView.compoundPaddingRight,
        textView.lineSpacingMultiplier,
        textView.lineSpacingExtra, textView.includeFontPadding,
    )

    @JvmStatic
    fun lineCount(params: Params, text: CharSequence): Int =
        StaticLayout.Builder.obtain(text, 0, text.length, params.textPaint, params.widthPx.coerceAtLeast(0))
            .setLineSpacing(params.extraSpacing, params.extraMultiplier)
            .setIncludePad(params.includePad)
            .build().lineCount
}
