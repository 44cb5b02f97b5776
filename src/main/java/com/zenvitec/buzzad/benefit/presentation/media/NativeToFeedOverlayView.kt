/*
 * Inflates an overlay layout into itself and tints the learn-more text and the round pop icon
 * background with the color from getZenvitecColorPrimary. setBaseRewardAmount is the only public
 * entry point after construction. It passes one amount to three updaters, which all treat amount >
 * 0 as the reward case and anything else as the plain case. Until it is called, the texts and the
 * badge stay as the layout defines them.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import java.util.Locale

class NativeToFeedOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation has to come first, because applyThemeColors looks up the inflated children by
        // id.
        inflate(context, R.layout.bzv_view_native_to_feed_overlay, this)
        applyThemeColors()
    }

    private fun applyThemeColors() {
        ZenvitecTheme().apply {
            val zenvitecColorPrimary = getZenvitecColorPrimary(context)

            findViewById<TextView>(R.id.nativeToFeedOverlayLearnMoreText).apply {
                setTextColor(zenvitecColorPrimary)
            }

            findViewById<FrameLayout>(R.id.nativeToFeedOverlayPopIconLayout).apply {
                background = createOvalDrawable(zenvitecColorPrimary)
            }
        }
    }

    /**
     * Builds a plain filled oval with no stroke, which stretches to the bounds of the view it
     * backs.
     */
    private fun createOvalDrawable(@ColorInt color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    /**
     * Examples: 0 or a negative amount gives the plain texts and a hidden badge, 5 gives the
     * reward texts filled with 5 and the badge "5", and 12 gives the reward texts with 12 and a
     * badge capped at 9.
     */
    fun setBaseRewardAmount(amount: Int) {
        updateAssistiveText(amount)
        updateEmphasizedText(amount)
        updateNotificationBadge(amount)
    }

    private fun updateAssistiveText(amount: Int) {
        findViewById<TextView>(R.id.nativeToFeedOverlayAssistiveText).apply {
            text = if (amount > 0) {
                resources.getString(R.string.bzv_native_to_feed_overlay_with_base_reward_assistive_text)
            } else {
                resources.getString(R.string.bzv_native_to_feed_overlay_assistive_text)
            }
        }
    }

    private fun updateEmphasizedText(amount: Int) {
        findViewById<TextView>(R.id.nativeToFeedOverlayEmphasizedText).apply {
            text = if (amount > 0) {
                // Locale.ROOT makes the digits of the amount independent of the device locale.
                String.format(
                    Locale.ROOT,
                    resources.getString(R.string.bzv_native_to_feed_overlay_with_base_reward_emphasized_text),
                    amount,
                )
            } else {
                resources.getString(R.string.bzv_native_to_feed_overlay_emphasized_text)
            }
        }
    }

    private fun updateNotificationBadge(amount: Int) {
        findViewById<FrameLayout>(R.id.nativeToFeedOverlayNotificationBadge).apply {
            visibility = if (amount > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        findViewById<TextView>(R.id.nativeToFeedOverlayNotificationBadgeText).apply {
            // Amounts above 9 use the max-text resource formatted with 9, so 12 shows that string
            // with 9. The text is still set while the badge is GONE.
            text = if (amount > 9) {
                String.format(
                    Locale.ROOT,
                    resources.getString(R.string.bzv_native_to_feed_overlay_notification_badge_max_text),
                    9,
                )
            } else {
                amount.toString()
            }
        }
    }

    companion object
}
