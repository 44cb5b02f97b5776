/*
 * Builds and shows anchored tooltips from several inflated layouts, and also converts dp to
 * pixels. Each factory inflates its layout, fills the description (and the title in the titled
 * variant), wires click handlers that dismiss through a local tooltip variable, then configures
 * Tooltip.Builder and calls show(). Each factory forwards the library's dismiss event to
 * dismissAction when that is non-null, and returns the shown tooltip. JvmName makes Java callers
 * reach these functions as static methods of TooltipKt.
 */
@file:JvmName("TooltipKt")

package com.telsarix.v3mobilesecurity.view

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telsarix.v3mobilesecurity.R
import com.fenchtose.tooltip.Tooltip
import com.fenchtose.tooltip.TooltipAnimation

/**
 * Shows a tooltip with a title, a description and a close icon. It uses the tooltip_background_001
 * tip color, sets no auto-cancel and returns what show() produced.
 */
fun createTitledTooltip(
        context: Context,
        title: String,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: Tooltip.Listener?
): Tooltip? {
    // Declared before the click handlers so they can capture it. The lambdas read the variable
    // when tapped, not the null it holds at capture, and it is assigned right after show(), before
    // any tap can reach them.
    var tooltip: Tooltip? = null
    // attachToRoot is false, so root only supplies layout params during inflation. The view is not
    // added to root here; the builder's into(root) receives it later.
    val tooltipLayout =
            LayoutInflater.from(context).inflate(R.layout.item_tooltip_message_001, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_title).apply {
        text = title
        // Setting a listener makes the title clickable, so a tap on it is handled by this view
        // instead of being passed to its parent.
        setOnClickListener {
            // do nothing
        }
    }
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        setOnClickListener {
            // do nothing
        }
    }
    tooltipLayout.findViewById<ImageView>(R.id.ic_tooltip_close).apply {
        // Only the close icon calls dismiss() here. The title and description do not.
        setOnClickListener { tooltip?.dismiss() }
    }

    // All builders in this file share anchor side BOTTOM, root, tip size and the 300 ms fade.
    // They differ in layout, background color and whether autoCancel(20000) and withPadding(...) are set.
    tooltip =
            Tooltip.Builder(context)
                    .anchor(anchor, Tooltip.BOTTOM)
                    .content(tooltipLayout)
                    .into(root)
                    .autoAdjust(true)
                    .withTip(
                            Tooltip.Tip(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_001)
                            )
                    )
                    .animate(TooltipAnimation(TooltipAnimation.FADE, 300, false))
                    .withListener { dismissAction?.onDismissed() }
                    .show()
    // This is the same object that the close icon's handler dismisses.
    return tooltip
}

/**
 * Scales dp by the context's display density; for example, 8 dp at density 2.0 gives 16f. A null
 * context makes the elvis operator return 0f from the function before applyDimension runs.
 */
fun dpToPx(context: Context?, dp: Float): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context?.resources?.displayMetrics ?: return 0f)
}

/**
 * There is no title or close icon. Tapping the description itself calls dismiss(), and autoCancel(20000) is
 * added.
 */
fun createTooltip(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: Tooltip.Listener?
): Tooltip? {
    var tooltip: Tooltip? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_001, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        setOnClickListener { tooltip?.dismiss() }
    }

    // dismissAction is wrapped in a lambda rather than passed directly, so callers may pass null
    // while the builder still gets a listener. onDismissed is forwarded whenever the library
    // reports a dismissal.
    tooltip =
            Tooltip.Builder(context)
                    .anchor(anchor, Tooltip.BOTTOM)
                    .content(tooltipLayout)
                    .into(root)
                    .autoAdjust(true)
                    .withTip(
                            Tooltip.Tip(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_002)
                            )
                    ).animate(TooltipAnimation(TooltipAnimation.FADE, 300, false))
                    .autoCancel(20000)
                    .withListener { dismissAction?.onDismissed() }.show()
    return tooltip
}

/**
 * This has a separate close icon. The description swallows taps and only the icon calls dismiss(), and
 * no autoCancel(...) is set.
 */
fun createTooltipWithClose(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: Tooltip.Listener?
): Tooltip? {
    var tooltip: Tooltip? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_002, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        setOnClickListener {
            // do nothing
        }
    }
    tooltipLayout.findViewById<ImageView>(R.id.ic_tooltip_close).apply {
        setOnClickListener { tooltip?.dismiss() }
    }

    tooltip =
            Tooltip.Builder(context)
                    .anchor(anchor, Tooltip.BOTTOM)
                    .content(tooltipLayout)
                    .into(root)
                    .autoAdjust(true)
                    .withTip(
                            Tooltip.Tip(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_003)
                            )
                    )
                    .animate(TooltipAnimation(TooltipAnimation.FADE, 300, false))
                    .withListener { dismissAction?.onDismissed() }
                    .show()
    return tooltip
}

/**
 * This uses the same layout as createBackgroundTooltip and the same background color as
 * createTooltipWithClose, plus autoCancel(20000). Tapping the description calls dismiss().
 */
fun createTimedTooltip(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: Tooltip.Listener?
): Tooltip? {
    var tooltip: Tooltip? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_003, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        setOnClickListener { tooltip?.dismiss() }
    }

    tooltip =
            Tooltip.Builder(context)
                    .anchor(anchor, Tooltip.BOTTOM)
                    .content(tooltipLayout)
                    .into(root)
                    .autoAdjust(true)
                    .withTip(
                            Tooltip.Tip(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_003)
                            )
                    )
                    .animate(TooltipAnimation(TooltipAnimation.FADE, 300, false))
                    .autoCancel(20000)
                    .withListener { dismissAction?.onDismissed() }
                    .show()
    return tooltip
}

/**
 * Shares createTimedTooltip's layout, tap-to-dismiss and autoCancel(20000). The differences are
 * that the description gets the selector_tooltip background, the tip uses
 * tooltip_background_primary and the builder adds withPadding.
 */
fun createBackgroundTooltip(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: Tooltip.Listener?
): Tooltip? {
    var tooltip: Tooltip? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_003, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        // Replaces any background that the layout gave the description view with selector_tooltip.
        setBackgroundResource(R.drawable.selector_tooltip)
        setOnClickListener { tooltip?.dismiss() }
    }

    // withPadding(...) is set only in this builder, with an offset read from the inflated view's resources.
    tooltip =
            Tooltip.Builder(context)
                    .anchor(anchor, Tooltip.BOTTOM)
                    .content(tooltipLayout)
                    .into(root)
                    .withPadding(tooltipLayout.resources.getDimensionPixelOffset(R.dimen.tooltip_dimen1))
                    .autoAdjust(true)
                    .withTip(
                            Tooltip.Tip(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_primary)
                            )
                    )
                    .animate(TooltipAnimation(TooltipAnimation.FADE, 300, false))
                    .autoCancel(20000)
                    .withListener { dismissAction?.onDismissed() }
                    .show()
    return tooltip
}
