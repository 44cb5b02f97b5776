/*
 * Button that reads a color variant and a corner radius from XML attributes and builds its
 * background and text colors once, during construction. Variant 0 takes its fill and its
 * pressed-state text colors from ZenvitecTheme getters. Variant 1 uses fixed overlay colors and a
 * single text color. Any other value leaves the AppCompat defaults untouched. On Lollipop and
 * newer the background is a RippleDrawable; older versions get a StateListDrawable that swaps
 * between two rounded shapes. No setter exists, so neither attribute can change after
 * construction.
 */
package com.zenvitec.buzzad.benefit.presentation.theme

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.StateSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

class ZenvitecButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Defaults to 0 when the attribute is absent. Only 0 and 1 change the styling.
     */
    private val colorVariant: Int
    /**
     * Held in pixels, since getDimension converts the value. It falls back to bzv_corner_radius_8
     * when the attribute is unset.
     */
    private val cornerRadius: Float

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ZenvitecButton, 0, 0
        )

        try {
            colorVariant =
                typedArray.getInteger(R.styleable.ZenvitecButton_zenvitecColorVariant, 0)
            cornerRadius = typedArray.getDimension(
                R.styleable.ZenvitecButton_zenvitecCornerRadius, typedArray.resources.getDimension(
                    R.dimen.bzv_corner_radius_8
                )
            )
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws. Both values have
            // already been copied into fields by this point.
            typedArray.recycle()
        }

        // This call must follow the field assignments, because the drawables it builds read
        // cornerRadius.
        setColorVariant(colorVariant)
    }

    /**
     * The first matching state set wins. Pressed is listed first, and -state_pressed matches every
     * unpressed state.
     */
    private fun createTextColorList(
        @ColorInt defaultColor: Int,
        @ColorInt pressedColor: Int
    ): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(-android.R.attr.state_pressed)
            ),
            intArrayOf(
                pressedColor,
                defaultColor
            )
        )
    }

    private fun createBackgroundDrawable(
        @ColorInt defaultColor: Int,
        @ColorInt pressedColor: Int,
        @ColorInt rippleColor: Int
    ): Drawable {
        // RippleDrawable requires API 21, so older devices take the legacy branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return createRippleDrawable(defaultColor, pressedColor, rippleColor)
        } else {
            return createLegacyBackgroundDrawable(defaultColor, pressedColor)
        }
    }

    private fun createLegacyBackgroundDrawable(
        @ColorInt defaultColor: Int,
        @ColorInt pressedColor: Int
    ): Drawable {
        val defaultDrawable = GradientDrawable().apply {
            setColor(defaultColor)
            // The label is required because inside apply, a bare cornerRadius would resolve to the
            // GradientDrawable's own property.
            cornerRadius = this@ZenvitecButton.cornerRadius
        }
        val pressedDrawable = GradientDrawable().apply {
            setColor(pressedColor)
            cornerRadius = this@ZenvitecButton.cornerRadius
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            // WILD_CARD matches every state, so it must be added after the pressed entry.
            // Otherwise the pressed shape would never show.
            addState(StateSet.WILD_CARD, defaultDrawable)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createRippleDrawable(
        @ColorInt defaultColor: Int,
        @ColorInt pressedColor: Int,
        @ColorInt rippleColor: Int
    ): RippleDrawable {
        val defaultDrawable = GradientDrawable().apply {
            setColor(defaultColor)
            cornerRadius = this@ZenvitecButton.cornerRadius
        }
        val pressedDrawable = GradientDrawable().apply {
            setColor(pressedColor)
            cornerRadius = this@ZenvitecButton.cornerRadius
        }
        // pressedDrawable is passed as the mask, so its rounded shape bounds the ripple to the
        // corners but is not drawn itself.
        return RippleDrawable(
            ColorStateList.valueOf(rippleColor), defaultDrawable, pressedDrawable
        )
    }

    private fun setColorVariant(colorVariant: Int) {
        // The apply receiver is what makes the ZenvitecTheme color getters below resolve.
        ZenvitecTheme().apply {
            if (colorVariant == 0) {
                background = createBackgroundDrawable(
                    getZenvitecColorPrimaryLightest(context),
                    getZenvitecColorPrimaryLighter(context),
                    ContextCompat.getColor(context, R.color.bz_background_overlay_pressed)
                )

                val defaultTextColor = getZenvitecColorPrimary(context)
                val pressedTextColor = getZenvitecColorPrimaryDark(context)
                setTextColor(
                    createTextColorList(defaultTextColor, pressedTextColor)
                )
            } else if (colorVariant == 1) {
                background = createBackgroundDrawable(
                    ContextCompat.getColor(context, R.color.bz_background_overlay_lightest),
                    ContextCompat.getColor(context, R.color.bz_background_overlay_pressed),
                    ContextCompat.getColor(context, R.color.bz_background_overlay_pressed)
                )

                setTextColor(ContextCompat.getColor(context, R.color.bz_text_base))
            }
        }
    }

    companion object
}
