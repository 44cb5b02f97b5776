/*
 * One day's cell in the Potto status row: a date label above a ball. `setDailyStatus` turns a
 * daily status into a ball status: Drawn becomes Active and Disabled becomes Disabled, both
 * keeping their title, while Drawable becomes Pending. `setEnabled` also recolours the date.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R

internal class PottoDailyStatusItemView(context: Context) : FrameLayout(
    context
) {

    sealed class PottoDailyStatus {
        data class Drawn(val title: String) : PottoDailyStatus()
        data class Disabled(val title: String) : PottoDailyStatus()
        object Drawable : PottoDailyStatus()
    }

    init {
        PottoDailyStatus.Disabled("?")
        // Inflates the layout that holds the `pottoBall` and `todayDate` views used below.
        inflate(context, R.layout.benefit_pop_view_potto_daily_status_item, this)
    }

    fun setDailyStatus(dailyStatus: PottoDailyStatus) {
        if (dailyStatus is PottoDailyStatus.Drawn) {
            findViewById<PottoBallView>(R.id.pottoBall).setStatus(PottoBallView.PottoBallStatus.Active(dailyStatus.title))
        } else if (dailyStatus is PottoDailyStatus.Disabled) {
            findViewById<PottoBallView>(R.id.pottoBall).setStatus(PottoBallView.PottoBallStatus.Disabled(dailyStatus.title))
        } else if (dailyStatus is PottoDailyStatus.Drawable) {
            findViewById<PottoBallView>(R.id.pottoBall).setStatus(PottoBallView.PottoBallStatus.Pending)
        }
    }

    fun setDate(date: String) {
        findViewById<TextView>(R.id.todayDate).text = date
    }

    /**
     * `super` is called first so the view's enabled flag changes. Only the date colour follows it,
     * dark when enabled and grey when not; the ball keeps its look.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (enabled) {
            findViewById<TextView>(R.id.todayDate).setTextColor(resources.getColor(R.color.bzv_black_087))
        } else {
            findViewById<TextView>(R.id.todayDate).setTextColor(resources.getColor(R.color.bzv_gray_dark))
        }
    }
}
