/*
 * Draws MPAndroidChart x-axis labels, replacing the parent's single-line drawing. With an English
 * default locale a label is split on spaces and drawn as one or two stacked lines, raised so the
 * pair stays near the axis. Other locales draw the whole label on one line, raised by a fixed
 * amount.
 */
package com.telsarix.v3mobilesecurity.report.fragment

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import java.util.Locale

internal class MultiLineXAxisRenderer(
    viewPortHandler: ViewPortHandler?, xAxis: XAxis?, trans: Transformer?
) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * draws the x-label values on the x-axis; English labels are split over two lines
     */
    override fun drawLabel(
        c: Canvas?,
        formattedLabel: String?,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        // Only the default locale's language decides the layout; the label text itself is not
        // checked.
        if(Locale.getDefault().language == "en") {
            val split: List<String>? = formattedLabel?.split(" ")

            // Line one is raised 15 units above y, and line two sits one text height below line
            // one.
            val space = 15f
            // With three or more words, the first two share line one and the third goes on line
            // two; later words are not drawn, so "a b c d" shows "a b" over "c".
            if (split != null && split.size > 2) {
                val line1 = split[0] + " " + split[1]
                Utils.drawXAxisValue(
                    c, line1, x, y - (space),
                    mAxisLabelPaint, anchor, angleDegrees
                )


                val line2: String = split[2]
                Utils.drawXAxisValue(
                    c, line2, x, y+mAxisLabelPaint.textSize - (space),
                    mAxisLabelPaint, anchor, angleDegrees
                )

            }
            // Two words go one per line. A single word goes on line one; a null label draws nothing in English.
            if (split != null && split.size == 1) {
                Utils.drawXAxisValue(
                    c, split[0], x, y - (space),
                    mAxisLabelPaint, anchor, angleDegrees
                )
            }
            if (split != null && split.size == 2) {
                val line1 = split[0]
                Utils.drawXAxisValue(
                    c, line1, x, y - (space),
                    mAxisLabelPaint, anchor, angleDegrees
                )

                val line2: String = split[1]
                Utils.drawXAxisValue(
                    c, line2, x, y+mAxisLabelPaint.textSize - (space),
                    mAxisLabelPaint, anchor, angleDegrees
                )
            }
        }else{
            // Other languages draw the full label on one line, raised 20 units.
            val space2 = 20
            Utils.drawXAxisValue(
                c, formattedLabel, x, y - (space2),
                mAxisLabelPaint, anchor, angleDegrees
            )
        }
    }
}
