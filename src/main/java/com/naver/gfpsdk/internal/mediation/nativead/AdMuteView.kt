/*
 * An ad-choices overlay that switches between an idle icon and full-size confirm, feedback and
 * blocked panels drawn over an ad. bindOptions takes the ad's AdMuteAction and render options,
 * wires the panel buttons, builds one feedback button per list item, applies the theme and puts a
 * fresh icon ImageView into a choices view that is either supplied or created here. Assigning
 * status hides every panel, shows the one for the new state, notifies registered callbacks and
 * then repaints the background. Assigning theme recolors every child view. onMeasure scales titles
 * and buttons to the available height and picks a column count for both button layouts. While
 * status is not IDLE, touches on this view are consumed.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.naver.ads.ui.NasTextView
import com.naver.ads.ui.ResourceImageSpan
import com.naver.ads.util.ViewMeasurer
import com.naver.gfpsdk.AdChoicesContainer
import com.naver.gfpsdk.AdListProvider
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteButtonsLayout
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.nda.R
import kotlin.jvm.JvmOverloads
import ad.omid.DragLayout

/**
 * The ClickableViewAccessibility lint is suppressed because the touch listener set in init returns
 * a result without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
internal class AdMuteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AdChoicesContainer(context, attrs, defStyle), DragLayout {

    /**
     * A new ImageView is created on every bindOptions call, and the previous one is detached from
     * its parent first.
     */
    var iconView: ImageView? = null
    /**
     * Receives privacy clicks and the chosen mute item. While it is null, those clicks only change
     * status, or do nothing for privacy.
     */
    var listener: AdChoicesContainer.AdChoicesListener? = null
    /**
     * Mirrors the feedback buttons added to feedbackButtons so that onMeasure and updateColors can
     * resize and recolor them. It is cleared together with feedbackButtons so the two stay in
     * step.
     */
    private val feedbackViews: MutableList<TextView> = ArrayList()

    /**
     * The initializer sets the backing field without running this setter. Later assignments
     * recolor the views at once, background included.
     */
    var theme: ThemeMode = ThemeMode.LIGHT
        set(value) {
            field = value
            updateColors()
        }

    /**
     * Called in insertion order on every status assignment, even when the value does not change.
     * Duplicates are kept.
     */
    private val statusCallbacks = mutableListOf<StatusChangeListener>()

    /**
     * Every assignment first hides all five state views and then reveals only those for the new
     * value. A TYPE_VIEW_FOCUSED event on the panel title lets accessibility services announce the
     * panel.
     */
    var status = MediaStatus.IDLE
        set(value) {
            adChoicesContainer.setVisibility(View.GONE)
            naverLogo.setVisibility(View.GONE)
            confirmContainer.setVisibility(View.GONE)
            feedbackContainer.setVisibility(View.GONE)
            blockTitle.setVisibility(View.GONE)
            // Any status value not listed below leaves all five views hidden.
            when (value) {
                MediaStatus.IDLE -> {
                    adChoicesContainer.setVisibility(View.VISIBLE)
                }

                MediaStatus.CONFIRM -> {
                    naverLogo.setVisibility(View.VISIBLE)
                    confirmContainer.setVisibility(View.VISIBLE)
                    confirmTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }

                MediaStatus.FEEDBACK -> {
                    naverLogo.setVisibility(View.VISIBLE)
                    feedbackContainer.setVisibility(View.VISIBLE)
                    feedbackTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }

                MediaStatus.BLOCKED -> {
                    naverLogo.setVisibility(View.VISIBLE)
                    blockTitle.setVisibility(View.VISIBLE)
                    blockTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }

                else -> {}
            }

            // Callbacks run before the field is written, so reading status inside a callback still
            // returns the old value.
            statusCallbacks.forEach { it.onStatusChanged(value) }

            field = value

            // updateBackground reads status, so it has to run after the field holds the new value.
            updateBackground()
        }

    /**
     * These views are resolved once from the inflated layout in init and are never reassigned.
     */
    private val confirmContainer: RelativeLayout
    private val confirmBackButton: ImageView
    private val confirmTitle: TextView
    private val confirmSpace: View
    private val confirmButtons: AdMuteButtonsLayout
    private val confirmPositiveButton: TextView
    private val confirmNegativeButton: TextView

    private val feedbackContainer: RelativeLayout
    private val feedbackTitle: TextView
    private val feedbackSpace: View
    private val feedbackButtons: AdMuteButtonsLayout

    /**
     * Used only in onMeasure, where it is measured to the full size of this view.
     */
    private val etcContainer: RelativeLayout
    private val naverLogo: ImageView

    private val blockTitle: TextView

    init {
        // Inflating with this as the root attaches the layout, which lets the findViewById calls
        // below find the views.
        inflate(context, R.layout.gfp__ad__ad_mute, this)
        confirmContainer = findViewById(R.id.gfp__ad__ad_mute_confirm_container)
        confirmBackButton = findViewById(R.id.gfp__ad__ad_mute_confirm_back_btn)
        confirmTitle = findViewById(R.id.gfp__ad__ad_mute_confirm_title_view)
        confirmSpace = findViewById(R.id.gfp__ad__ad_mute_confirm_space_view)
        confirmButtons = findViewById(R.id.gfp__ad__ad_mute_confirm_buttons_view)
        confirmPositiveButton = findViewById(R.id.gfp__ad__ad_mute_confirm_positive_btn)
        confirmNegativeButton = findViewById(R.id.gfp__ad__ad_mute_confirm_negative_btn)
        feedbackContainer = findViewById(R.id.gfp__ad__ad_mute_feedback_container)
        feedbackTitle = findViewById(R.id.gfp__ad__ad_mute_feedback_title_view)
        feedbackSpace = findViewById(R.id.gfp__ad__ad_mute_feedback_space_view)
        feedbackButtons = findViewById(R.id.gfp__ad__ad_mute_feedback_buttons_view)
        etcContainer = findViewById(R.id.gfp__ad__ad_mute_etc_container)
        naverLogo = findViewById(R.id.gfp__ad__ad_mute_naver_logo)
        blockTitle = findViewById(R.id.gfp__ad__ad_mute_block_title_view)
        // Set an OnTouchListener to consume touch events when the adChoicesView is active.
        // Return true if the status is not IDLE, indicating an exclusive state where interactions should be prioritized on this view.
        setOnTouchListener { _, _ ->
            status != MediaStatus.IDLE
        }
        // The property initializers above do not run the setters, so these two assignments apply
        // the light colors and the idle visibility. They must come after the lookups because both
        // setters touch those views.
        theme = ThemeMode.LIGHT
        status = MediaStatus.IDLE

        // From API 26 on, this view and its descendants are excluded from autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @Suppress("WrongConstant")
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    /**
     * Each of these dimension getters reads resources on every access, with no caching, and
     * onMeasure reads several of them per pass.
     */
    val baseButtonHeight get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_button_height)

    val baseButtonTextSize get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_button_text_size)

    val baseHeight get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_height)

    val baseTitleHeight get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_title_height)

    val baseTitleTextSize get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_title_text_size)

    val buttonHorizontalSpace get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_button_horizontal_space)

    val feedbackMinVerticalMargin get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_feedback_list_min_vertical_margin)

    /**
     * Follows the current theme, so the result changes after theme is reassigned.
     */
    @get:DrawableRes
    val privacyIconRes get() = if (theme.isDarkMode(context)) R.drawable.gfp__ad__icon_privacy_dark else R.drawable.gfp__ad__icon_privacy_light

    val smallBaseHeight get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_small_base_height)

    val verticalSpace get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_vertical_space)

    /**
     * The size comes only from the specs and the suggested minimums, and every panel is measured
     * exactly to that size. Example with vertical space 8, small base 60 and base 100: at a height
     * of 50, the content height is 34, which is below 44, so the title height is 9.52, the button
     * height is about 19.27 and the space is about 5.21. At 80, the content is 64, between 44 and
     * 84, so the base sizes apply with a target of 44. At 120 the target is 84.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        // These locals shadow the properties and remove the vertical space at the top and bottom,
        // so they compare against the content height.
        val smallBaseHeight = smallBaseHeight - verticalSpace * 2
        val baseHeight = baseHeight - verticalSpace * 2
        val baseTitleHeight: Float
        val baseButtonHeight: Float
        val baseTitleTextSize: Float
        val baseButtonTextSize: Float
        // Below the small layout the title and buttons are scaled to the available height,
        // otherwise the content height snaps to the small or the full base height.
        val targetHeight = (height - verticalSpace * 2).let {
            when {
                it < smallBaseHeight -> {
                    baseTitleHeight = it * 0.28f
                    baseButtonHeight = it * 0.566667f
                    baseTitleTextSize = baseTitleHeight - dpToPx(2f)
                    baseButtonTextSize = baseTitleTextSize - dpToPx(1f)
                    it
                }

                it < baseHeight -> {
                    baseTitleHeight = this.baseTitleHeight.toFloat()
                    baseButtonHeight = this.baseButtonHeight.toFloat()
                    baseTitleTextSize = this.baseTitleTextSize.toFloat()
                    baseButtonTextSize = this.baseButtonTextSize.toFloat()
                    smallBaseHeight
                }

                else -> {
                    baseTitleHeight = this.baseTitleHeight.toFloat()
                    baseButtonHeight = this.baseButtonHeight.toFloat()
                    baseTitleTextSize = this.baseTitleTextSize.toFloat()
                    baseButtonTextSize = this.baseButtonTextSize.toFloat()
                    baseHeight
                }
            }
        }
        // The gap between title and buttons is whatever the target height leaves after the title
        // and one button row height.
        val space = targetHeight - (baseTitleHeight + baseButtonHeight)
        // The choices container is measured to its own layout-param size, not to the size of this
        // view.
        ViewMeasurer.measureExactly(
            adChoicesContainer,
            adChoicesContainer.layoutParams.width,
            adChoicesContainer.layoutParams.height,
        )
        ViewMeasurer.measureExactly(
            etcContainer,
            width,
            height
        )

        // The heights and text sizes are set before the container is measured, so the same pass
        // sees them.
        feedbackTitle.layoutParams.height = baseTitleHeight.toInt()
        feedbackTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTitleTextSize)

        feedbackSpace.layoutParams.height = space.toInt()

        feedbackViews.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseButtonTextSize)
        }
        feedbackButtons.setChildHeight(baseButtonHeight)
        // The column count uses the full height. Example with height 200, title plus space 40 and
        // minimum margin 10: a one-column total of 170 leaves -10, which is not above 20. A
        // two-column total of 90 leaves 70, so 2 is chosen. If neither fits, -1 is passed.
        feedbackButtons.setColumnSize(when {
            (height - (feedbackButtons.getTotalHeight(1) + (baseTitleHeight + space)) > feedbackMinVerticalMargin * 2) -> 1
            (height - (baseTitleHeight + space + feedbackButtons.getTotalHeight(2)) > feedbackMinVerticalMargin * 2) -> 2
            else -> -1
        })
        ViewMeasurer.measureExactly(
            feedbackContainer,
            width,
            height
        )

        confirmSpace.layoutParams.height = space.toInt()

        confirmTitle.layoutParams.height = baseTitleHeight.toInt()
        confirmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTitleTextSize)

        confirmPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseButtonTextSize)
        confirmNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseButtonTextSize)
        confirmButtons.setChildHeight(baseButtonHeight)
        // The confirm buttons reuse the feedback column count, so the feedback buttons must be
        // configured first.
        confirmButtons.setColumnSize(feedbackButtons.getColumnSize())
        ViewMeasurer.measureExactly(
            confirmContainer,
            width,
            height
        )
        setMeasuredDimension(width, height)
    }

    /**
     * In IDLE the background is transparent so the ad shows through. In every other state it takes
     * the themed mute background color.
     */
    private fun updateBackground() {
        val backgroundColor = when (status) {
            MediaStatus.IDLE -> Color.TRANSPARENT
            else -> if (theme.isDarkMode(context)) getColorCompat(R.color.gfp__ad__ad_mute_background_color_dark) else getColorCompat(R.color.gfp__ad__ad_mute_background_color_light)
        }
        setBackgroundColor(backgroundColor)
    }

    /**
     * Only feedback views that exist at call time are restyled. That is why bindOptions assigns
     * theme after rebuilding them.
     */
    private fun updateColors() {
        if (theme.isDarkMode(context)) {
            naverLogo.setImageDrawable(getDrawable(R.drawable.gfp__ad__naver_text_logo_dark))
            confirmBackButton.setImageDrawable(getDrawable(R.drawable.gfp__ad__ad_mute_back_dark))
            confirmTitle.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            confirmPositiveButton.setBackground(getDrawable(R.drawable.gfp__ad__ad_mute_positive_button_dark))
            confirmNegativeButton.setBackground(getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_dark))
            confirmNegativeButton.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            feedbackTitle.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            feedbackViews.forEach {
                it.setBackground(getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_dark))
                it.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            }
            blockTitle.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_block_title_color_dark))
        } else {
            naverLogo.setImageDrawable(getDrawable(R.drawable.gfp__ad__naver_text_logo_light))

            confirmBackButton.setImageDrawable(getDrawable(R.drawable.gfp__ad__ad_mute_back_light))
            confirmTitle.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            confirmPositiveButton.setBackground(getDrawable(R.drawable.gfp__ad__ad_mute_positive_button_light))
            confirmNegativeButton.setBackground(getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_light))
            confirmNegativeButton.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            feedbackTitle.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            feedbackViews.forEach {
                it.setBackground(getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_light))
                it.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            }
            blockTitle.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_block_title_color_light))
        }
        updateBackground()
    }

    @DrawableRes
    private fun getOptOutCloseRes(renderAdChoicesSingleIcon: Boolean): Int {
        return if (renderAdChoicesSingleIcon) {
            privacyIconRes
        } else {
            if (theme.isDarkMode(context)) R.drawable.gfp__ad__optout_close_dark else R.drawable.gfp__ad__optout_close_light
        }
    }

    @DrawableRes
    private fun getAdMuteIconRes(renderAdChoicesSingleIcon: Boolean): Int {
        val isDarkMode = theme.isDarkMode(context)
        return if (renderAdChoicesSingleIcon) {
            if (isDarkMode) R.drawable.gfp__ad__ad_mute_ad_close_dark
            else R.drawable.gfp__ad__ad_mute_ad_close_light
        } else {
            if (isDarkMode) R.drawable.gfp__ad__ad_mute_ad_and_close_dark
            else R.drawable.gfp__ad__ad_mute_ad_and_close_light
        }
    }

    fun addStatusChangeCallback(statusChangeCallback: StatusChangeListener) {
        statusCallbacks.add(statusChangeCallback)
    }

    /**
     * Removes only the first matching registration.
     */
    fun removeStatusChangeCallback(statusChangeCallback: StatusChangeListener) {
        statusCallbacks.remove(statusChangeCallback)
    }

    @SuppressLint("RtlHardcoded")
    fun bindOptions(renderOptions: AdRenderOptions) {
        val adChoicesData = renderOptions.adChoicesData
        var renderAdChoicesSingleIcon = false

        if (adChoicesData is AdMuteAction.OptOut) {
            confirmBackButton.visibility = View.VISIBLE
            confirmBackButton.setOnClickListener {
                status = MediaStatus.IDLE
            }
            confirmPositiveButton.text = getStringRes(R.string.gfp__ad__ad_mute_positive_text_with_privacy)
            confirmNegativeButton.text =
                SpannableString(getStringRes(R.string.gfp__ad__ad_mute_negative_text_with_privacy)).apply {
                    // The span covers the last character of the string, drawing the privacy icon
                    // in its place.
                    setSpan(
                        ResourceImageSpan(context, R.drawable.gfp__ad__icon_privacy_beside_text),
                        length - 1,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            // Screen readers get this description instead of the text containing the image span.
            confirmNegativeButton.contentDescription =
                getStringRes(R.string.gfp__ad__ad_mute_negative_text_with_privacy_desc)
            confirmNegativeButton.setOnClickListener {
                listener?.onPrivacyClicked(adChoicesData.identifier)
            }
        } else {
            confirmNegativeButton.setOnClickListener {
                status = MediaStatus.IDLE
            }
        }
        // For every action type, confirming moves on to the feedback panel.
        confirmPositiveButton.setOnClickListener {
            status = MediaStatus.FEEDBACK
        }

        // Both are cleared together so the mirror list never holds detached views.
        feedbackViews.clear()
        feedbackButtons.removeAllViews()
        // The feedback list is built only when the action also provides an ad list. Otherwise the
        // feedback panel has no buttons.
        if (adChoicesData is AdListProvider) {
            adChoicesData.adList.forEach { item ->
                feedbackButtons.addView(
                    NasTextView(context).let { feedbackView ->
                        feedbackView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        // New buttons start with light styling. The theme assignment below
                        // restyles them for dark mode.
                        feedbackView.setTextColor(feedbackView.getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
                        feedbackView.setText(item.resId)
                        feedbackView.gravity = Gravity.CENTER
                        feedbackView.setBackground(feedbackView.getDrawable(R.drawable.gfp__ad__ad_mute_negative_button_light))
                        // The status is set to BLOCKED before the listener hears of the item, so
                        // status callbacks fire before onAdMuted.
                        feedbackView.setOnClickListener {
                            status = MediaStatus.BLOCKED
                            listener?.onAdMuted(item)
                        }
                        feedbackView.setPadding(
                            buttonHorizontalSpace,
                            0,
                            buttonHorizontalSpace,
                            0
                        )
                        feedbackViews.add(feedbackView)
                        feedbackView
                    }
                )
            }
        }

        // This comes after the feedback buttons are built so that updateColors reaches them.
        theme = renderOptions.resolvedTheme

        // The old icon is detached first so that repeated binds do not stack icons in the choices
        // view.
        iconView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        iconView = ImageView(context).let { imageView ->

            imageView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            imageView.contentDescription =
                imageView.resources.getString(R.string.gfp__ad__ad_mute_icon_desc)
            imageView
        }

        // AdRenderOptions is sealed, so these two branches cover every case without an else.
        val adChoicesView = when (renderOptions) {
            is NativeAd -> {
                // Only NativeAd carries the single-icon flag. For NativeSimpleAd it stays false.
                renderAdChoicesSingleIcon = renderOptions.renderAdChoicesSingleIcon
                renderOptions.adChoicesView
            }

            is NativeSimpleAd -> {
                // A new choices view replaces whatever adChoicesContainer held before.
                GfpAdChoicesView(context).let { view ->
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val right =
                        view.getDimensionPixelSize(R.dimen.gfp__ad__ad_choice_right_margin)
                    val top = view.getDimensionPixelSize(R.dimen.gfp__ad__ad_choice_top_margin)
                    // The right margin is used on both horizontal sides and the top margin on both
                    // vertical sides.
                    params.setMargins(
                        right,
                        top,
                        right,
                        top
                    )
                    // This sets the property of this container, not of the new choices view,
                    // because let does not change the receiver.
                    placeInAdViewCorner = renderOptions.placeInAdViewCorner
                    // Placement 0 means top-left, 2 bottom-left and 3 bottom-right. Any other
                    // value, 1 included, means top-right.
                    params.gravity = when (renderOptions.adChoicePlacement) {
                        0 -> Gravity.TOP or Gravity.LEFT
                        2 -> Gravity.BOTTOM or Gravity.LEFT
                        3 -> Gravity.BOTTOM or Gravity.RIGHT
                        else -> Gravity.TOP or Gravity.RIGHT
                    }
                    view.layoutParams = params
                    adChoicesContainer.removeAllViews()
                    adChoicesContainer.addView(view)
                    view
                }
            }
        }

        adChoicesView.applyAdChoicesIcon(
            renderAdChoicesSingleIcon = renderAdChoicesSingleIcon,
            adChoicesData = adChoicesData
        )
        adChoicesView.addView(iconView)
        // A Privacy action goes straight to the listener with no status change. The other actions
        // open the confirm panel.
        adChoicesView.setOnClickListener {
            if (adChoicesData is AdMuteAction.Privacy) {
                listener?.onPrivacyClicked(adChoicesData.identifier)
            } else {
                status = MediaStatus.CONFIRM
            }
        }
    }

    /**
     * An icon resource from the choices view itself for the current theme wins. Only when that is
     * null does the icon fall back to one chosen by the action type and the single-icon flag. If
     * iconView is null nothing is set.
     */
    private fun GfpAdChoicesView.applyAdChoicesIcon(
        renderAdChoicesSingleIcon: Boolean,
        adChoicesData: AdMuteAction,
    ) {
        iconView?.setImageResource(
            getIconResId(this@AdMuteView.theme.isDarkMode(context)) ?: when (adChoicesData) {
                is AdMuteAction.AdMute -> getAdMuteIconRes(renderAdChoicesSingleIcon)
                is AdMuteAction.Privacy -> privacyIconRes
                is AdMuteAction.OptOut -> getOptOutCloseRes(renderAdChoicesSingleIcon)
            }
        )
    }

    /**
     * Declared as a fun interface so callers can register a lambda.
     */
    fun interface StatusChangeListener {
        fun onStatusChanged(status: MediaStatus)
    }

    /**
     * Options for an ad whose caller already owns a choices view. That view receives the icon
     * directly.
     */
    data class NativeAd(
        override val adChoicesData: AdMuteAction,
        override val resolvedTheme: ThemeMode,
        val adChoicesView: GfpAdChoicesView,
        val renderAdChoicesSingleIcon: Boolean,
    ) : AdRenderOptions(adChoicesData, resolvedTheme)

    /**
     * Options for an ad where this class creates the choices view and places it by
     * adChoicePlacement.
     */
    data class NativeSimpleAd(
        override val adChoicesData: AdMuteAction,
        override val resolvedTheme: ThemeMode,
        val adChoicePlacement: Int,
        val placeInAdViewCorner: Boolean,
    ) : AdRenderOptions(adChoicesData, resolvedTheme)

    /**
     * The common inputs of bindOptions. Sealing the class keeps its when expression exhaustive
     * over the two cases.
     */
    sealed class AdRenderOptions(
        open val adChoicesData: AdMuteAction,
        open val resolvedTheme: ThemeMode,
    )
}
