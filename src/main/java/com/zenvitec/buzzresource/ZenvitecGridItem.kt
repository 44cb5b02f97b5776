/*
 * A circular toggle tile: the view inflates a background image, a title and an icon, fills them
 * from XML attributes, and flips its selected state on each click. Selection switches the title to
 * bold and, together with the pressed state, decides whether the oval background image shows.
 * applyBackground rebuilds the oval whenever its color changes. The background and padding setters
 * log and drop any value other than the ones the class owns.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.zenvitec.lib.BuzzLog

class ZenvitecGridItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "ZenvitecGridItem"
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
    }

    /**
     * These are the expected padding in pixels; setPadding accepts only these exact values for
     * left/right and top/bottom.
     */
    private val horizontalPadding: Int = resources
            .getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_horizontal)
    private val verticalPadding: Int = resources
            .getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_vertical)

    /**
     * Holds the oval last built by applyBackground; the setBackground override lets only this
     * instance through.
     */
    private var backgroundDrawable: Drawable? = null
    private val backgroundView: ImageView
    private val titleView: TextView
    private val iconView: ImageView

    @ColorInt private var textColor: Int = 0
    @ColorInt private var backgroundColor: Int = 0

    fun setText(text: String) {
        titleView.text = text
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
        titleView.setTextColor(textColor)
    }

    fun setSelectedBackgroundColor(@ColorInt selectedBackgroundColor: Int) {
        backgroundColor = selectedBackgroundColor
        applyBackground()
    }

    init {
        // This must run before the findViewById calls below, because the child views come from
        // this layout.
        inflate(context, R.layout.zenvitec_view_grid_item, this)

        warnOnManagedAttributes(attrs)

        backgroundView = findViewById(R.id.zenvitecGridItemBackground)
        titleView = findViewById(R.id.zenvitecGridItemTitle)
        iconView = findViewById(R.id.zenvitecGridItemIcon)

        // The default style arguments are 0, so unset attributes fall back to the defaults passed
        // to each getter. recycle in finally runs even if a lookup throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ZenvitecGridItem, 0, 0)
        try {
            a.getString(R.styleable.ZenvitecGridItem_zenvitec_grid_item_title)?.let {
                setText(it)
            }
            // Without an icon attribute the check drawable is used; the Int overload resolves the
            // resource.
            setIcon(a.getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_icon_src, R.drawable.bzv_ic_check))
            // Colors are read as resource IDs, so a literal color in XML has no ID and the default
            // color resource is used instead.
            textColor = ContextCompat.getColor(context, a.getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_text_color, R.color.zenvitec_grid_item_text_color_default))
            backgroundColor = ContextCompat.getColor(context, a.getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_bg_color, R.color.zenvitec_grid_item_bg_color_default))
        } finally {
            a.recycle()
        }

        // The direct assignment above skips setTextColor, so the color is applied to the title
        // here.
        titleView.setTextColor(textColor)

        // Clickable, so a tap reaches performClick, which toggles the selected state.
        isClickable = true
        isFocusable = true

        applyBackground()
    }

    /**
     * Creates a fresh solid oval on each call and shows it in the background image view, not as
     * this view's own background.
     */
    private fun applyBackground() {
        val backgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(backgroundColor)
        }

        this.backgroundDrawable = backgroundDrawable
        backgroundView.setImageDrawable(backgroundDrawable)
    }

    private fun updateTextAppearance() {
        if (isSelected) {
            titleView.setTextAppearance(context, R.style.bzv_h8_bold)
        } else {
            titleView.setTextAppearance(context, R.style.bzv_h8)
        }
    }

    /**
     * Checks background, then the padding family, then textAppearance, and logs only the first
     * match.
     */
    private fun warnOnManagedAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        if (attrs.getAttributeValue(ANDROID_NAMESPACE, "background") != null) {
            BuzzLog.w(TAG, "do not set the background; ZenvitecGridItem manages its own background drawable.")
        } else if (attrs.getAttributeValue(ANDROID_NAMESPACE, "padding") != null || attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingLeft") != null || attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingTop") != null || attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingRight") != null || attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingBottom") != null || attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingHorizontal") != null || attrs.getAttributeValue(ANDROID_NAMESPACE, "paddingVertical") != null) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecGridItem manages its own padding.")
        } else if (attrs.getAttributeValue(ANDROID_NAMESPACE, "textAppearance") != null) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecGridItem manages its own textAppearance")
        }
    }

    /**
     * Toggles before calling super, so click listeners already see the new selection.
     */
    override fun performClick(): Boolean {
        isSelected = !isSelected
        return super.performClick()
    }

    /**
     * Anything other than the drawable held in backgroundDrawable is logged and ignored.
     */
    override fun setBackground(background: Drawable?) {
        if (background != backgroundDrawable) {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecGridItem manages its own background drawable.")
        } else {
            super.setBackground(background)
        }
    }

    /**
     * Any value that differs from the managed padding drops the whole call; for example,
     * setPadding(0, 0, 0, 0) is ignored unless both dimensions are 0.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (left != horizontalPadding
                || top != verticalPadding
                || right != horizontalPadding
                || bottom != verticalPadding) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecGridItem manages its own padding")
            return
        }

        super.setPadding(left, top, right, bottom)
    }

    /**
     * The oval hides only when the tile is neither pressed nor selected, so releasing a press on a
     * selected tile keeps it visible.
     */
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (!pressed && !isSelected) {
            backgroundView.visibility = View.INVISIBLE
        } else {
            backgroundView.visibility = View.VISIBLE
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        if (isSelected != selected) {
            isSelected = selected
            refreshDrawableState()
        }

        // Runs on every call, so the title style tracks the selection even when the state did not
        // change.
        updateTextAppearance()
        backgroundView.visibility = if (selected || isPressed) View.VISIBLE else View.INVISIBLE
    }

    fun setText(@StringRes textRes: Int) {
        titleView.setText(context.getString(textRes))
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    fun setTextColorRes(@ColorRes textColorRes: Int) {
        textColor = ContextCompat.getColor(context, textColorRes)
        titleView.setTextColor(textColor)
    }

    /**
     * Goes through setSelectedBackgroundColor so the oval is rebuilt in the new color.
     */
    fun setSelectedBackgroundColorRes(@ColorRes colorRes: Int) {
        setSelectedBackgroundColor(ContextCompat.getColor(context, colorRes))
    }
}
