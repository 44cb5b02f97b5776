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
import com.fenchtose.tooltip.d_2
import com.fenchtose.tooltip.e_2

fun createTitledTooltip(
        context: Context,
        title: String,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: d_2.d_3?
): d_2? {
    // Declared before the build so the click lambdas can capture it. It stays null until the chain
    // below finishes, so a tap before then is ignored.
    var tooltip: d_2? = null
    // Passing root with attachToRoot false gives the layout root's layout params without adding it
    // to root.
    val tooltipLayout =
            LayoutInflater.from(context).inflate(R.layout.item_tooltip_message_001, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_title).apply {
        text = title
        // An empty listener makes the text clickable, so taps on it are consumed here instead of
        // passing through.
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
        // Only the close icon calls g() here. The title and description do not.
        setOnClickListener { tooltip?.g() }
    }

    // All builders in this file share anchor side 3, root, padding, corner radius and e_2(1, 300,
    // false). They differ in layout, background color and whether v(20000) and E(...) are set.
    tooltip =
            d_2.c_2(context)
                    .s(anchor, 3)
                    .z(tooltipLayout)
                    .B(root)
                    .u(true)
                    .F(
                            d_2.f_2(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_001)
                            )
                    )
                    .t(e_2(1, 300, false))
                    .D { dismissAction?.a() }
                    .C()
    return tooltip
}

/**
 * Returns 0f when context is null. For example, at density 2.0, 8dp gives 16px, and at 1.5 it
 * gives 12px.
 */
fun dpToPx(context: Context?, dp: Float): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context?.resources?.displayMetrics ?: return 0f)
}

/**
 * There is no title or close icon. Tapping the description itself calls g(), and v(20000) is
 * added.
 */
fun createTooltip(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: d_2.d_3?
): d_2? {
    var tooltip: d_2? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_001, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        setOnClickListener { tooltip?.g() }
    }

    tooltip =
            d_2.c_2(context)
                    .s(anchor, 3)
                    .z(tooltipLayout)
                    .B(root)
                    .u(true)
                    .F(
                            d_2.f_2(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_002)
                            )
                    ).t(e_2(1, 300, false))
                    .v(20000)
                    .D { dismissAction?.a() }.C()
    return tooltip
}

/**
 * This has a separate close icon. The description swallows taps and only the icon calls g(), and
 * no v(...) is set.
 */
fun createTooltipWithClose(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: d_2.d_3?
): d_2? {
    var tooltip: d_2? = null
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
        setOnClickListener { tooltip?.g() }
    }

    tooltip =
            d_2.c_2(context)
                    .s(anchor, 3)
                    .z(tooltipLayout)
                    .B(root)
                    .u(true)
                    .F(
                            d_2.f_2(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_003)
                            )
                    )
                    .t(e_2(1, 300, false))
                    .D { dismissAction?.a() }
                    .C()
    return tooltip
}

/**
 * This uses the same layout as createBackgroundTooltip and the same background color as
 * createTooltipWithClose, plus v(20000). Tapping the description calls g().
 */
fun createTimedTooltip(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: d_2.d_3?
): d_2? {
    var tooltip: d_2? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_003, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        setOnClickListener { tooltip?.g() }
    }

    tooltip =
            d_2.c_2(context)
                    .s(anchor, 3)
                    .z(tooltipLayout)
                    .B(root)
                    .u(true)
                    .F(
                            d_2.f_2(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_003)
                            )
                    )
                    .t(e_2(1, 300, false))
                    .v(20000)
                    .D { dismissAction?.a() }
                    .C()
    return tooltip
}

fun createBackgroundTooltip(
        context: Context,
        des: String,
        root: ViewGroup,
        anchor: View,
        dismissAction: d_2.d_3?
): d_2? {
    var tooltip: d_2? = null
    val tooltipLayout =
            LayoutInflater.from(context)
                    .inflate(R.layout.item_tooltip_00_message_003, root, false)
    tooltipLayout.findViewById<TextView>(R.id.tv_tooltip_description).apply {
        text = des
        // Replaces the background from the layout with a selector, so the description's background
        // depends on its state.
        setBackgroundResource(R.drawable.selector_tooltip)
        setOnClickListener { tooltip?.g() }
    }

    // E(...) is set only in this builder, with an offset read from the inflated view's resources.
    tooltip =
            d_2.c_2(context)
                    .s(anchor, 3)
                    .z(tooltipLayout)
                    .B(root)
                    .E(tooltipLayout.resources.getDimensionPixelOffset(R.dimen.tooltip_dimen1))
                    .u(true)
                    .F(
                            d_2.f_2(
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_padding),
                                    context.resources.getDimensionPixelOffset(R.dimen.tooltip_corner_radius),
                                    ContextCompat.getColor(context, R.color.tooltip_background_primary)
                            )
                    )
                    .t(e_2(1, 300, false))
                    .v(20000)
                    .D { dismissAction?.a() }
                    .C()
    return tooltip
}
