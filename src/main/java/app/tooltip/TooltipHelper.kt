/*
 * Shows a tooltip below an anchor view inside root, with content inflated from a layout and a text
 * view holding the message. Tapping the text dismisses the tooltip. The builder's dismiss listener
 * forwards to the caller's dismissListener through onDismiss.
 */
package app.tooltip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.brirenor.DensityConverter
import com.telsarix.boostermodule.R
import com.fenchtose.tooltip.Tooltip
import com.fenchtose.tooltip.TooltipAnimation

object TooltipHelper {

  /**
   * A safe call, so a tap that arrives before tooltipRef is assigned does nothing.
   */
  private fun Tooltip?.dismissTooltip(view: View) {
    this?.dismiss()
  }

  private fun onDismiss(onDismissListener: () -> Unit) {
    onDismissListener()
  }

  fun createTooltip(
    context: Context,
    root: ViewGroup,
    anchor: View,
    dismissListener: () -> Unit
  ) : Tooltip {
    // Set once the tooltip is built; the click listener is attached before that.
    var tooltipRef: Tooltip? = null
    // Passing root with attachToRoot false gives the view root's layout params without adding it.
    // The view is handed to the builder as content.
    val tooltipView = LayoutInflater.from(context).inflate(R.layout.tooltip_content, root, false)

    val textView = tooltipView.findViewById<TextView>(R.id.tooltip_text).apply {
      text = context.getString(R.string.tooltip_message)
    }

    // The lambda captures the variable tooltipRef, not its current null value, so it sees the
    // tooltip assigned after show.
    textView.setOnClickListener { view ->
      tooltipRef.dismissTooltip(view)
    }

    val tooltip = Tooltip.Builder(context)
      .anchor(anchor, Tooltip.BOTTOM)
      .content(tooltipView)
      .into(root)
      .autoAdjust(true)
      .withTip(
        Tooltip.Tip(
          DensityConverter.dpToPx(context, 18f).toInt(),
          DensityConverter.dpToPx(context, 8f).toInt(),
          ContextCompat.getColor(context, R.color.tooltip_tip)
        )
      )
      .animate(TooltipAnimation(TooltipAnimation.FADE, 300, false))
      .autoCancel(20000)
      .withListener {
        onDismiss(dismissListener)
      }
      .show()

    // Without this assignment, tapping the text would never dismiss the tooltip.
    tooltipRef = tooltip

    return tooltip
  }
}
