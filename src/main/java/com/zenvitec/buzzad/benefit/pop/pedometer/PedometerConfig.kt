/*
 * Gathers every setting the pedometer feature uses into one read-only object: unit ids, the
 * message view class, text, and the colors, drawables and strings for the switch, milestone
 * progress, bottom sheet, pop icon, reward badge and step history. A caller creates a Builder with
 * a Context and two required unit ids, and the Builder fills in all other values from app
 * resources right away. Chained setters replace single values, and build() hands the Builder to a
 * private constructor that copies each field into the primary constructor. The finished object
 * meets UnitConfig with a null launcher and an initialization hook that does nothing.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopPedometerMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.buzzad.benefit.presentation.Launcher

/**
 * Both constructors are private, so Builder.build() is the only way to get an instance. Every
 * property is a val holding an Int, Float, String, Class or nullable Int, so a built config keeps
 * its values even if its Builder is changed later.
 */
class PedometerConfig private constructor(
    override val unitId: String,
    val rewardUnitId: String,
    val pedometerMessageViewClass: Class<out PopPedometerMessageView>,
    val pedometerHistoryUnitId: String?,
    val pedometerIntroUnitId: String?,

    val tutorialUrl: String,
    val toolbarTitle: String,

    @DrawableRes val introImageResId: Int,
    val introTitle: String,
    val introDescription: String,

    @ColorInt val switchThumbActiveColor: Int,
    @ColorInt val switchThumbInactiveColor: Int,
    @ColorInt val switchTrackInactiveColor: Int,

    @ColorInt val milestoneProgressColor: Int,
    @ColorInt val milestoneProgressGuideColor: Int,
    @DrawableRes val milestoneRewardIconResId: Int?,

    @DrawableRes val bottomSheetImageResId: Int,
    val bottomSheetSuccessString: String,
    val bottomSheetInProgressString: String,

    @ColorInt val popIconProgressColor: Int,
    @ColorInt val popIconProgressGuideColor: Int,
    @DrawableRes val popIconRewardIconResId: Int?,
    @ColorInt val popIconBackgroundColor: Int,
    @ColorInt val popIconTextColor: Int,

    @ColorInt val rewardAvailableTextColor: Int,
    @DrawableRes val rewardAvailableBackgroundResId: Int,

    @ColorInt val stepHistoryPrimaryColor: Int,
    val pedometerMessageViewVisibleThreshold: Float
) : UnitConfig {

    /**
     * This is a getter that always returns null, so code asking this config for its UnitConfig
     * launcher never gets one.
     */
    override val launcher: Launcher? get() = null

    /**
     * Arguments are matched by position, so this list must follow the primary constructor's
     * parameter order exactly. Many neighbours share a type, such as the three switch colors or
     * the two bottom-sheet strings, so swapping two lines still compiles but stores values in the
     * wrong properties. Note that builder.introImageDrawableResId feeds introImageResId.
     */
    private constructor(builder: Builder) : this(
        builder.unitId,
        builder.rewardUnitId,
        builder.pedometerMessageViewClass,
        builder.pedometerHistoryUnitId,
        builder.pedometerIntroUnitId,
        builder.tutorialUrl,
        builder.toolbarTitle,
        builder.introImageDrawableResId,
        builder.introTitle,
        builder.introDescription,
        builder.switchThumbActiveColor,
        builder.switchThumbInactiveColor,
        builder.switchTrackInactiveColor,
        builder.milestoneProgressColor,
        builder.milestoneProgressGuideColor,
        builder.milestoneRewardIconResId,
        builder.bottomSheetImageResId,
        builder.bottomSheetSuccessString,
        builder.bottomSheetInProgressString,
        builder.popIconProgressColor,
        builder.popIconProgressGuideColor,
        builder.popIconRewardIconResId,
        builder.popIconBackgroundColor,
        builder.popIconTextColor,
        builder.rewardAvailableTextColor,
        builder.rewardAvailableBackgroundResId,
        builder.stepHistoryPrimaryColor,
        builder.pedometerMessageViewVisibleThreshold
    )

    /**
     * The Context is read only by the property initializers below, all of which run when the
     * Builder is created. unitId and rewardUnitId have no setters and are copied as given. Every
     * other property has a public getter so the private constructor can read it, but a private
     * setter, so it can change only through the fluent methods.
     */
    class Builder(
        val context: Context,
        val unitId: String,
        val rewardUnitId: String
    ) {

        // Config for Pedometer Message View
        var pedometerMessageViewClass: Class<out PopPedometerMessageView> = DefaultPopPedometerMessageView::class.java
        private set

        // Config for Pedometer History
        var pedometerHistoryUnitId: String? = null
        // Stays null unless pedometerHistoryUnitId() is called, and the config receives null as
        // is. The setter takes a non-null String, so once set it cannot be put back to null.
        private set
        // Config for Pedometer Intro
        var pedometerIntroUnitId: String? = null
        private set

        // Address of the tutorial page
        var tutorialUrl: String = "https://pedometer-onboarding.example/"
        private set

        // Config for pedometer toolbar
        var toolbarTitle: String = context.getString(R.string.pop_pedometer_title)
        // The string is resolved once, when the Builder is created, so it uses that Context's
        // resources at that moment and is not refreshed later.
        private set

        // Config for pedometer intro
        @DrawableRes var introImageDrawableResId: Int = R.drawable.bz_bg_pop_pedometer_placeholder
        private set
        var introTitle: String = context.getString(R.string.pop_pedometer_activate)
        private set
        var introDescription: String = context.getString(R.string.pop_pedometer_activate_description)
        private set

        // Config for pedometer switch and milestone progress
        @ColorInt var switchThumbActiveColor: Int = ContextCompat.getColor(context, R.color.bz_pop_switch_thumb_active)
        private set
        @ColorInt var switchThumbInactiveColor: Int = ContextCompat.getColor(context, R.color.bz_pop_switch_thumb_inactive)
        private set
        @ColorInt var switchTrackInactiveColor: Int = ContextCompat.getColor(context, R.color.bz_pop_switch_track_inactive)
        private set

        // Default colors are resolved through ContextCompat.getColor into ARGB ints, not kept as
        // R.color ids. The color setters likewise expect resolved color ints; passing a resource
        // id would store the id number as a color.
        @ColorInt var milestoneProgressColor: Int = ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
        private set
        @ColorInt var milestoneProgressGuideColor: Int = ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
        private set
        // Null is the default and means no icon was given. It becomes non-null only through the
        // deprecated setter, and null is passed unchanged into the config.
        @DrawableRes var milestoneRewardIconResId: Int? = null
        private set

        // Unlike the colors, drawable values stay as resource ids and are not loaded here.
        @DrawableRes var bottomSheetImageResId: Int = R.drawable.bz_bg_pop_pedometer_reward_placeholder
        private set
        var bottomSheetSuccessString: String = context.getString(R.string.pop_pedometer_dialog_success_description)
        private set

        var bottomSheetInProgressString: String = context.getString(R.string.pop_pedometer_dialog_todo_description)
        private set

        // Config for pop icon
        @ColorInt var popIconProgressColor: Int = ContextCompat.getColor(context, android.R.color.white)
        private set
        // The guide color defaults to fully transparent while the progress color defaults to
        // white, so only the progress arc has a visible default color.
        @ColorInt var popIconProgressGuideColor: Int = ContextCompat.getColor(context, android.R.color.transparent)
        private set
        // Like milestoneRewardIconResId, this is null unless the deprecated setter is called.
        @DrawableRes var popIconRewardIconResId: Int? = null
        private set
        @ColorInt var popIconBackgroundColor: Int = ContextCompat.getColor(context, R.color.bz_pop_icon_pedometer_bg_color)
        private set
        @ColorInt var popIconTextColor: Int = ContextCompat.getColor(context, android.R.color.white)
        private set

        @ColorInt var rewardAvailableTextColor: Int = ContextCompat.getColor(context, R.color.bzv_status_best)
        private set
        @DrawableRes var rewardAvailableBackgroundResId: Int = R.drawable.benefit_pop_bg_reward_available
        private set

        // Config for step history
        @ColorInt var stepHistoryPrimaryColor: Int = ContextCompat.getColor(context, R.color.bzv_status_best)
        // This shares its default resource with rewardAvailableTextColor, but the two are separate
        // values, so overriding one leaves the other at the default.
        private set

        // Threshold for showing the pedometer message view
        var pedometerMessageViewVisibleThreshold = 100F
        // Defaults to 100F. Neither the setter nor build() checks the range, so any Float,
        // including negative or NaN, is stored.
        private set

        // Each setter assigns one property and returns this Builder through apply, so calls can be
        // chained. If the same setter is called twice, the later value replaces the earlier one.
        fun pedometerMessageViewClass(pedometerMessageViewClass: Class<out PopPedometerMessageView>) = apply { this.pedometerMessageViewClass = pedometerMessageViewClass }

        fun pedometerHistoryUnitId(pedometerHistoryUnitId: String) = apply { this.pedometerHistoryUnitId = pedometerHistoryUnitId }

        fun pedometerIntroUnitId(pedometerIntroUnitId: String) = apply { this.pedometerIntroUnitId = pedometerIntroUnitId }

        fun tutorialUrl(tutorialUrl: String) = apply { this.tutorialUrl = tutorialUrl }

        fun toolbarTitle(toolbarTitle: String) = apply { this.toolbarTitle = toolbarTitle }

        fun introImageDrawableResId(@DrawableRes introImageDrawableResId: Int) = apply { this.introImageDrawableResId = introImageDrawableResId }

        fun introTitle(introTitle: String) = apply { this.introTitle = introTitle }

        fun introDescription(introDescription: String) = apply { this.introDescription = introDescription }

        fun switchThumbActiveColor(@ColorInt switchThumbActiveColor: Int) = apply { this.switchThumbActiveColor = switchThumbActiveColor }

        fun switchThumbInactiveColor(@ColorInt switchThumbInactiveColor: Int) = apply { this.switchThumbInactiveColor = switchThumbInactiveColor }

        fun switchTrackInactiveColor(@ColorInt switchTrackInactiveColor: Int) = apply { this.switchTrackInactiveColor = switchTrackInactiveColor }

        fun milestoneProgressColor(@ColorInt milestoneProgressColor: Int) = apply { this.milestoneProgressColor = milestoneProgressColor }

        fun milestoneProgressGuideColor(@ColorInt milestoneProgressGuideColor: Int) = apply { this.milestoneProgressGuideColor = milestoneProgressGuideColor }

        // Although deprecated, this still stores the id, and build() passes it into the config
        // unchanged.
        @Deprecated("Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun milestoneRewardIconResId(@DrawableRes milestoneRewardIconResId: Int) = apply { this.milestoneRewardIconResId = milestoneRewardIconResId }

        fun bottomSheetImageResId(@DrawableRes bottomSheetImageResId: Int) = apply { this.bottomSheetImageResId = bottomSheetImageResId }

        fun bottomSheetSuccessString(bottomSheetSuccessString: String) = apply { this.bottomSheetSuccessString = bottomSheetSuccessString }

        fun bottomSheetInProgressString(bottomSheetInProgressString: String) = apply { this.bottomSheetInProgressString = bottomSheetInProgressString }

        fun popIconProgressColor(@ColorInt popIconProgressColor: Int) = apply { this.popIconProgressColor = popIconProgressColor }

        fun popIconProgressGuideColor(@ColorInt popIconProgressGuideColor: Int) = apply { this.popIconProgressGuideColor = popIconProgressGuideColor }

        // Deprecated like the milestone icon setter, yet the value still reaches the config as
        // given.
        @Deprecated("Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun popIconRewardIconResId(@DrawableRes popIconRewardIconResId: Int) = apply { this.popIconRewardIconResId = popIconRewardIconResId }

        fun popIconBackgroundColor(@ColorInt popIconBackgroundColor: Int) = apply { this.popIconBackgroundColor = popIconBackgroundColor }

        fun popIconTextColor(@ColorInt popIconTextColor: Int) = apply { this.popIconTextColor = popIconTextColor }

        fun rewardAvailableTextColor(@ColorInt rewardAvailableTextColor: Int) = apply { this.rewardAvailableTextColor = rewardAvailableTextColor }

        fun rewardAvailableBackgroundResId(@DrawableRes rewardAvailableBackgroundResId: Int) = apply { this.rewardAvailableBackgroundResId = rewardAvailableBackgroundResId }

        fun stepHistoryPrimaryColor(@ColorInt stepHistoryPrimaryColor: Int) = apply { this.stepHistoryPrimaryColor = stepHistoryPrimaryColor }

        fun pedometerMessageViewVisibleThreshold(pedometerMessageViewVisibleThreshold: Float) = apply { this.pedometerMessageViewVisibleThreshold = pedometerMessageViewVisibleThreshold }

        // Each call creates a new config from the Builder's current values. Calling it again after
        // more setters gives a different config and leaves earlier ones unchanged.
        fun build(): PedometerConfig {
            return PedometerConfig(this)
        }
    }

    /**
     * The context, which may be null, is ignored, and nothing happens on initialization.
     */
    override fun onInitialized(context: Context?) { }
}
