/*
 * Shows one ball, made of an icon with a short text over it, whose look follows a three-way
 * status. The constructor inflates the layout into this view. `setStatus` then looks up the text
 * and icon views and swaps text, colour and drawable for the given status.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R

internal class PottoBallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Active and Disabled carry a title to display; Pending has none.
     */
    sealed class PottoBallStatus {
        object Pending : PottoBallStatus()
        data class Active(val title: String) : PottoBallStatus()
        data class Disabled(val title: String) : PottoBallStatus()
    }

    init {
        PottoBallStatus.Disabled("")
        // Attaching the inflated layout to this view is what lets `findViewById` below find
        // `textView` and `iconView`.
        inflate(context, R.layout.bz_view_pop_potto_ball, this)
    }

    /**
     * Active shows the title in dark text with the active ball, and Disabled shows it in light
     * grey with the disabled ball. Pending shows "!" with the pending ball and leaves the text
     * colour as the previous status set it.
     */
    fun setStatus(status: PottoBallStatus) {
        if (status is PottoBallStatus.Active) {
            findViewById<TextView>(R.id.textView).text = status.title
            findViewById<TextView>(R.id.textView).setTextColor(resources.getColor(R.color.bzv_black_087))
            findViewById<ImageView>(R.id.iconView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball_active))
        } else if (status is PottoBallStatus.Pending) {
            findViewById<TextView>(R.id.textView).text = "!"
            findViewById<ImageView>(R.id.iconView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball_pending))
        } else if (status is PottoBallStatus.Disabled) {
            findViewById<TextView>(R.id.textView).text = status.title
            findViewById<TextView>(R.id.textView).setTextColor(resources.getColor(R.color.bzv_gray_light))
            findViewById<ImageView>(R.id.iconView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.benefit_pop_ic_potto_ball_disabled))
        }
    }
}
