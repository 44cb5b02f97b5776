/*
 * Reads the title and text extras of an Android Notification and turns them into joined strings, a
 * list of lines or a single-line flag, logging each field it reads through a debug logger. Every
 * member reads the extras bundle again on each call, so nothing is cached between calls. The full
 * and big text builders share one rule. When a text-lines array is present it replaces the single
 * text fields. Otherwise text, big text, sub text and summary are added in that order, skipping
 * blank values and values equal to an earlier one, and empty output becomes null.
 */
package app.notification2

import android.app.Notification
import com.telsarix.v3mobilesecurity.utils.VmdLogger

data class NotificationText(val notification: Notification) {

    fun buildFullText(): String? {
        val extras = notification.extras
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)
        val titleBig = extras.getCharSequence(Notification.EXTRA_TITLE_BIG)
        val text = extras.getCharSequence(Notification.EXTRA_TEXT)
        val textBig = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
        val textSub = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
        val textSummary = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)
        val textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)

        logField("title", title)
        logField("titleBig", titleBig)
        logField("text", text)
        logField("textBig", textBig)
        logField("textSub", textSub)
        logField("textSummery", textSummary)
        logField("textLines", textLines?.joinToString())

        val buffer = StringBuilder()

        //Title
        if (!title.isNullOrBlank()) {
            buffer.append(title).append("\n")
        }
        // The big title is added only when it differs from the title, so a notification that
        // repeats its title shows it once.
        if (titleBig != null && titleBig.isNotBlank() && title != titleBig) {
            buffer.append(titleBig).append("\n")
        }

        //Text List
        if (textLines == null) {
            if (!text.isNullOrBlank()) {
                buffer.append(text).append("\n")
            }
            if (!textBig.isNullOrBlank() && text != textBig) {
                buffer.append(textBig).append("\n")
            }
            // Sub text is dropped when it equals either the text or the big text.
            if (!textSub.isNullOrBlank() && text != textSub && textBig != textSub) {
                buffer.append(textSub).append("\n")
            }
            // Summary is compared only with text and sub text, not big text, so text "A", big text
            // "A B" and summary "A B" give "A\nA B\nA B". It gets no trailing newline.
            if (!textSummary.isNullOrBlank() && text != textSummary && textSub != textSummary) {
                buffer.append(textSummary)
            }
        } else {
            // Each line is followed by a blank line, so lines ["x", "y"] give "x\n\ny\n\n".
            for (csq in textLines) {
                buffer.append(csq).append("\n\n")
            }
        }

        // Any buffer holding only whitespace is treated as empty and returns null.
        return if (buffer.isNotBlank()) {
            buffer.toString()
        } else {
            null
        }
    }

    /**
     * Follows the same text rules as buildFullText but leaves out both titles.
     */
    fun buildBigText(): String? {
        val extras = notification.extras
        val text = extras.getCharSequence(Notification.EXTRA_TEXT)
        val textBig = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
        val textSub = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
        val textSummary = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)
        val textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)

        logField("text", text)
        logField("textBig", textBig)
        logField("textSub", textSub)
        logField("textSummery", textSummary)
        logField("textLines", textLines?.joinToString())

        val buffer = StringBuilder()

        //Text List
        if (textLines == null) {
            if (!text.isNullOrBlank()) {
                buffer.append(text).append("\n")
            }
            if (!textBig.isNullOrBlank() && text != textBig) {
                buffer.append(textBig).append("\n")
            }
            if (!textSub.isNullOrBlank() && text != textSub && textBig != textSub) {
                buffer.append(textSub).append("\n")
            }
            if (!textSummary.isNullOrBlank() && text != textSummary && textSub != textSummary) {
                buffer.append(textSummary)
            }
        } else {
            for (csq in textLines) {
                buffer.append(csq).append("\n\n")
            }
        }

        return if (buffer.isNotBlank()) {
            buffer.toString()
        } else {
            null
        }
    }

    val lines: List<String?>
        get() {
            val extras = notification.extras
            val textString = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            val textBigString = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString()
            val textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)

            logField("text", textString)
            logField("textBig", textBigString)
            logField("textLines", textLines?.joinToString("\n\n"))

            val list = mutableListOf<String?>()
            if (textLines == null) {
                // Without a lines array the list has exactly one entry, the big text if present,
                // else the text, and that entry is null when both are absent.
                list.add(textBigString ?: textString)
            } else {
                for (line in textLines) {
                    list.add(line.toString())
                }
            }
            return list
        }

    fun buildTitleAsciiText(): String? {
        val extras = notification.extras
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)
        val titleBig = extras.getCharSequence(Notification.EXTRA_TITLE_BIG)

        logField("title", title)
        // Logs the title as decimal UTF-16 code units, so "Hi" is logged as "72, 105".
        logField("title ascii array", title?.toString()?.toCharArray()?.joinToString { it.code.toString() })
        logField("titleBig", titleBig)

        val buffer = StringBuilder()

        if (!title.isNullOrBlank()) {
            // Title and big title are separated by a single space rather than a newline, and the
            // big title gets no trailing separator.
            buffer.append(title).append(" ")
        }
        if (titleBig != null && titleBig.isNotBlank() && title != titleBig) {
            buffer.append(titleBig)
        }

        return if (buffer.isNotBlank()) {
            buffer.toString()
        } else {
            null
        }
    }

    val isSingleLine: Boolean
        get() {
            // The result is true when there is no lines array or it holds fewer than two entries,
            // so an empty array also counts as single line.
            return notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.run {
                size < 2
            } ?: true
        }


    private fun logField(label: CharSequence?, value: CharSequence?) {
        VmdLogger.debug {
            "NotificationText, $label : $value"
        }
    }
}
