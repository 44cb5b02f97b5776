package com.zenvitec.buzzad.benefit.pop

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class PedometerPopHeaderConfig private constructor(
    val progressChartColor: Int,
    val progressChartGuideColor: Int,
    @DrawableRes val progressIconResId: Int,
    @DrawableRes val descriptionIconResId: Int,
    @DrawableRes val dashboardBoundaryImageResId: Int,
    val stepCountDescription: String,
    val inProgressDescription: String,
    val rewardableDescription: String,
) {
    /**
     * As a data class, equals and hashCode compare only context; values set through the chained
     * methods are not part of them.
     */
    data class Builder(val context: Context) {
        /**
         * Defaults are resolved from context's resources when the Builder is created, so they
         * follow that context's configuration, such as theme or locale, at that moment.
         */
        @ColorInt
        var progressChartColor: Int = ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
            /**
             * Setters stay private, so values change only through the chained methods, each of
             * which returns this Builder.
             */
            private set

        @ColorInt
        var progressChartGuideColor: Int = ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
            private set

        @DrawableRes
        var progressIconResId: Int = R.drawable.bz_pop_ic_pedometer_stat
            private set

        @DrawableRes
        var descriptionIconResId: Int = R.drawable.bz_pop_ic_pedometer_run
            private set

        /**
         * 0 is never a valid resource id, so the default means no boundary image was chosen.
         */
        @DrawableRes
        var boundaryImageResId: Int = 0
            private set

        var stepCountDescription: String = context.getString(R.string.pop_pedometer_dashboard_today_steps)
            private set

        var inProgressDescription: String = context.getString(R.string.pop_pedometer_dashboard_inprogress_description)
            private set

        var rewardableDescription: String = context.getString(R.string.pop_pedometer_dashboard_rewardable_description)
            private set

        /**
         * A progress chart's main color.
         * @param pedometerDashboardProgressChartColor The color you want to use.
         */
        fun progressChartColor(@ColorInt pedometerDashboardProgressChartColor: Int) = apply {
            this.progressChartColor = pedometerDashboardProgressChartColor
        }

        /**
         * A guide color for the background of a progress chart.
         * @param pedometerDashboardProgressChartGuideColor The color you want to use.
         */
        fun progressChartGuideColor(@ColorInt pedometerDashboardProgressChartGuideColor: Int) = apply {
            this.progressChartGuideColor = pedometerDashboardProgressChartGuideColor
        }

        /**
         * Step count icon resource id
         * @param progressIconResId The resource id of a drawable
         */
        fun progressIconResId(@DrawableRes progressIconResId: Int) = apply {
            this.progressIconResId = progressIconResId
        }

        /**
         * Description icon resource id
         * @param descriptionIconResId The resource id of a drawable
         */
        fun descriptionIconResId(@DrawableRes descriptionIconResId: Int) = apply {
            this.descriptionIconResId = descriptionIconResId
        }

        /**
         * Guide image for step count chart's boundary
         * @param boundaryImageResId The resource id of a drawable
         */
        fun boundaryImageResId(@DrawableRes boundaryImageResId: Int) = apply {
            this.boundaryImageResId = boundaryImageResId
        }

        /**
         * Text stating today's step count
         * @param stepCountDescription The string shown at the top of the screen.
         */
        fun stepCountDescription(stepCountDescription: String) = apply {
            this.stepCountDescription = stepCountDescription
        }

        /**
         * Header message indicating daily reward-ability
         * @param inProgressDescription The string shown in the area of explaining reward-ability status.
         */
        fun inProgressDescription(inProgressDescription: String) = apply {
            this.inProgressDescription = inProgressDescription
        }

        /**
         * Header message indicating daily reward-ability
         * @param rewardableDescription The string shown in the area of explaining reward-ability status when user achieves daily reward-ability.
         */
        fun rewardableDescription(rewardableDescription: String) = apply {
            this.rewardableDescription = rewardableDescription
        }

        /**
         * Each call copies the Builder's current values, so later changes to the Builder do not
         * alter a config already built; boundaryImageResId becomes dashboardBoundaryImageResId.
         */
        fun build() = PedometerPopHeaderConfig(
            progressChartColor = progressChartColor,
            progressChartGuideColor = progressChartGuideColor,
            progressIconResId = progressIconResId,
            descriptionIconResId = descriptionIconResId,
            dashboardBoundaryImageResId = boundaryImageResId,
            stepCountDescription = stepCountDescription,
            inProgressDescription = inProgressDescription,
            rewardableDescription = rewardableDescription,
        )
    }
}
