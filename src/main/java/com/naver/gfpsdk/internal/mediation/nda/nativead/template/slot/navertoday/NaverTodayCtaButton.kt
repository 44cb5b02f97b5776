/*
 * Provides a call-to-action button view that inflates its own layout of a text and an arrow and
 * colors them by theme. Setting ad updates the text, and setting theme repaints the background,
 * text color and arrow. Setting highlighted switches the background between the ad's highlight
 * color and the current theme's background. Because the theme setter always repaints the
 * background, changing theme after highlighting replaces the highlight.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.naver.ads.util.ColorHelper
import com.naver.gfpsdk.internal.mediation.nativead.LabelResource
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.DragLayout as ViewHelper

internal class NaverTodayCtaButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewHelper {

    // These lookups resolve lazily on first use, after init has inflated the layout into this
    // view.
    private val ctaText by lazy { findViewById<TextView>(R.id.gfp__ad__naver_today_cta_text) }
    private val ctaArrow by lazy { findViewById<ImageView>(R.id.gfp__ad__naver_today_cta_arrow) }
    val ctaTextValue: CharSequence
        get() = ctaText.text

    init {
        inflate(context, R.layout.gfp__ad__naver_today_cta_button, this)
    }

    var ad: LabelResource? = null
        set(value) {
            field = value
            ctaText.text = value?.text
        }

    var highlighted: Boolean = false
        set(value) {
            field = value
            background = ColorDrawable(
                when (value) {
                    // Falls back to the fixed default color when ad is null or its resource has no
                    // highlighted color.
                    true -> ad?.toResource()?.highlightedBgColor ?: defaultHighlightColor
                    // Reads the theme at the moment of the call, so it uses whichever theme was
                    // set last.
                    false -> ContextCompat.getColor(context, theme.backgroundColorRes)
                }
            )
        }

    var theme: CtaTheme = CtaTheme.LIGHT
        set(value) {
            field = value
            value.applyTo(this)
        }

    enum class CtaTheme {
        LIGHT {
            override val backgroundColorRes: Int
                get() = R.color.gfp__ad__naver_today_cta_bg_color_light
            override val textColorRes: Int
                get() = R.color.gfp__ad__naver_today_cta_text_color_light

            override val arrowRes: Int
                get() = R.drawable.gfp__ad__naver_today_arrow_light
        },
        DARK {
            override val backgroundColorRes: Int
                get() = R.color.gfp__ad__naver_today_cta_bg_color_dark
            override val textColorRes: Int
                get() = R.color.gfp__ad__naver_today_cta_text_color_dark

            override val arrowRes: Int
                get() = R.drawable.gfp__ad__naver_today_arrow_dark
        };

        @get:ColorRes
        abstract val backgroundColorRes: Int

        @get:ColorRes
        abstract val textColorRes: Int

        @get:DrawableRes
        abstract val arrowRes: Int

        /**
         * Overwrites the background unconditionally, ignoring the highlighted flag.
         */
        fun applyTo(target: NaverTodayCtaButton) {
            target.background = ColorDrawable(ContextCompat.getColor(target.context, backgroundColorRes))
            target.ctaText.setTextColor(ContextCompat.getColor(target.context, textColorRes))
            target.ctaArrow.setImageResource(arrowRes)
        }
    }

    companion object {
        private val defaultHighlightColor = ColorHelper.toColorInt("#6f9dd7")
    }

    // Padding comes from the case's primaryIconBounds, and the text size is set in dp from
    // case.paddingSmall.
    fun applyCase(case: NaverTodaySize) {
        case.primaryIconBounds.applyPadding(this)
        ctaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, case.paddingSmall)
    }
}
