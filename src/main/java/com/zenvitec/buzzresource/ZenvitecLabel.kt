/*
 * A text label drawn inside a transparent pill-shaped outline whose stroke uses the text colors.
 * Construction applies fixed padding and the bzv_h9 text appearance. The outline is rebuilt
 * whenever the size or the text color changes, because its radius depends on the size and its
 * stroke on the colors. The overrides of setBackground, setPadding and setTextAppearance log and
 * drop any value other than the ones this class sets itself.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.zenvitec.lib.BuzzLog

class ZenvitecLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ZenvitecLabel"
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
    }

    /**
     * Holds the last outline built by updateBackground; setBackground passes only this instance.
     */
    private var backgroundDrawable: Drawable? = null

    /**
     * Declared before init so the values exist when applyPadding runs; setPadding accepts only
     * these values.
     */
    private val horizontalPadding: Int = resources.getDimensionPixelSize(
        R.dimen.zenvitec_label_padding_horizontal
    )
    private val verticalPadding: Int = resources.getDimensionPixelSize(
        R.dimen.zenvitec_label_padding_vertical
    )
    /**
     * This is the only text appearance that the setTextAppearance overrides accept.
     */
    private val defaultTextAppearance: Int = R.style.bzv_h9

    init {
        // Only logs; it does not remove the attributes.
        warnOnManagedAttributes(attrs)

        // Passes exactly the managed values, so the setPadding override lets the call through.
        applyPadding()
        applyTextAppearance()
    }

    private fun applyPadding() {
        setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding,
        )
    }

    private fun applyTextAppearance() {
        setTextAppearance(context, defaultTextAppearance)
    }

    /**
     * The radius is half the shorter side, which gives round ends: a 200x60 label gets a radius of
     * 30. Before layout both sides are 0 and so is the radius, until onSizeChanged rebuilds the
     * outline.
     */
    private fun updateBackground() {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(ContextCompat.getColor(context, android.R.color.transparent))
        backgroundDrawable.cornerRadius = Math.min(width, height) * 0.5f
        // The stroke takes the text ColorStateList, so the outline follows the text color in each
        // state.
        backgroundDrawable.setStroke(
            resources.getDimensionPixelSize(R.dimen.zenvitec_label_stroke_width), textColors
        )
        this.backgroundDrawable = backgroundDrawable
        setBackgroundDrawable(backgroundDrawable)
    }

    /**
     * Checks in the same first-match order as the grid item: background, then padding, then
     * textAppearance.
     */
    private fun warnOnManagedAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        if (attrs.getAttributeValue(ANDROID_NAMESPACE, "background") != null) {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecLabel manages its own background drawable.")
        } else if (attrs.getAttributeValue(ANDROID_NAMESPACE, "padding") != null ||
            attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingLeft") != null ||
            attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingTop") != null ||
            attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingRight") != null ||
            attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingBottom") != null ||
            attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingHorizontal") != null ||
            attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingVertical") != null) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding.")
        } else if (attrs.getAttributeValue(ANDROID_NAMESPACE, "textAppearance") != null) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
        }
    }

    /**
     * Rebuilt here because the corner radius depends on the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }

    /**
     * Routed through setTextColor so the outline follows the new color.
     */
    fun setColor(@ColorInt color: Int) {
        setTextColor(color)
    }

    fun setColor(colorStateList: ColorStateList?) {
        setTextColor(colorStateList)
    }

    fun setColorRes(@ColorRes colorRes: Int) {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Anything other than the stored outline is logged and ignored.
     */
    override fun setBackground(background: Drawable?) {
        if (background != backgroundDrawable) {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecLabel manages its own background drawable.")
        } else {
            super.setBackground(background)
        }
    }

    /**
     * Any value that differs from the managed padding drops the whole call.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (left != horizontalPadding
            || top != verticalPadding
            || right != horizontalPadding
            || bottom != verticalPadding
        ) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding")
            return
        }

        super.setPadding(left, top, right, bottom)
    }

    /**
     * Both overloads are guarded, so only bzv_h9 can be applied.
     */
    override fun setTextAppearance(resid: Int) {
        if (resid != defaultTextAppearance) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
            return
        }

        super.setTextAppearance(resid)
    }

    override fun setTextAppearance(context: Context?, resid: Int) {
        if (resid != defaultTextAppearance) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
            return
        }

        super.setTextAppearance(context, resid)
    }

    /**
     * Rebuilds the outline so its stroke matches the new text color.
     */
    override fun setTextColor(@ColorInt color: Int) {
        super.setTextColor(color)
        updateBackground()
    }

    override fun setTextColor(colorStateList: ColorStateList?) {
        super.setTextColor(colorStateList)
        updateBackground()
    }
}
