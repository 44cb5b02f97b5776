/*
 * Holds the fixed look of a progress-style Pop icon: default text, progress and guide colors, icon
 * resources and tint, background and text colors. Instances come only from Builder.build, which
 * passes the builder to a private secondary constructor that copies each current value; the
 * Builder resolves its default colors from the Context given at creation and offers chained
 * setters, while its properties stay read-only from outside.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R

class ProgressPopIconConfig private constructor(
    val defaultText: String,
    @ColorInt
    val progressColor: Int,
    @ColorInt
    val progressGuideColor: Int,
    @DrawableRes
    val rewardIconResId: Int?,
    @DrawableRes
    val defaultIconResId: Int,
    @ColorInt
    val defaultIconTintColor: Int,
    @ColorInt
    val backgroundColor: Int,
    @ColorInt
    val textColor: Int,
) {
    /**
     * Copies values at build time, so later setter calls on the same Builder do not change configs
     * already built.
     */
    private constructor(builder: Builder) : this(
        defaultText = builder.defaultText,
        progressColor = builder.progressColor,
        progressGuideColor = builder.progressGuideColor,
        rewardIconResId = builder.rewardIconResId,
        defaultIconResId = builder.defaultIconResId,
        defaultIconTintColor = builder.defaultIconTintColor,
        backgroundColor = builder.backgroundColor,
        textColor = builder.textColor,
    )

    /**
     * Defaults are resolved once here: white for progress, icon tint and text, transparent for the
     * guide, a Pop color resource for the background, and the default pedometer step drawable for
     * the icon.
     */
    class Builder(context: Context) {
        var defaultText: String = ""
            private set
        var progressColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set
        var progressGuideColor: Int =
            ContextCompat.getColor(context, android.R.color.transparent)
            private set
        // Stays null unless the deprecated setter is called.
        var rewardIconResId: Int? = null
            private set
        var defaultIconResId: Int = R.drawable.benefit_pop_ic_default_pedometer_step
            private set
        var defaultIconTintColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set
        var backgroundColor: Int =
            ContextCompat.getColor(context, R.color.bz_pop_icon_pedometer_bg_color)
            private set
        var textColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set

        fun defaultText(defaultText: String): Builder {
            this.defaultText = defaultText
            return this
        }

        // The argument is stored as is with no resource lookup, so it must be a resolved color int
        // despite its parameter name.
        fun progressColor(@ColorInt progressColorResId: Int): Builder {
            this.progressColor = progressColorResId
            return this
        }

        fun progressGuideColor(@ColorInt progressGuideColor: Int): Builder {
            this.progressGuideColor = progressGuideColor
            return this
        }

        @Deprecated("Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun rewardIconResId(@DrawableRes rewardIconResId: Int): Builder {
            this.rewardIconResId = rewardIconResId
            return this
        }

        fun defaultIconResId(@DrawableRes defaultIconResId: Int): Builder {
            this.defaultIconResId = defaultIconResId
            return this
        }

        fun defaultIconTintColor(@ColorInt defaultIconTintColor: Int): Builder {
            this.defaultIconTintColor = defaultIconTintColor
            return this
        }

        fun backgroundColor(@ColorInt backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun textColor(@ColorInt textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        // May be called more than once; each call yields a separate config from the builder's
        // values at that moment.
        fun build(): ProgressPopIconConfig {
            return ProgressPopIconConfig(this)
        }
    }
}
