/*
 * Builds the pedometer header shown in the pop feed and keeps it in sync with step and milestone
 * changes. createView inflates the feed-header root. Only in PEDOMETER_POP mode does it also
 * inflate a second header layout into pedometerLayout, bind the view fields, wire click handlers
 * and apply texts, colors and icons from buildPopHeaderConfig. After that, each event from
 * popPedometerHeaderEventListener calls updatePedometerStat, which refreshes visibility, progress
 * and the step count from pedometerPopIconParams.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzresource.BuzzCircleProgressView
import com.zenvitec.pedometer.model.Milestone

open class DefaultPedometerPopHeaderViewAdapter : PedometerPopHeaderViewAdapter() {
    /**
     * All lateinit view fields are assigned only in the pedometer branch of bindPedometerHeader.
     * Reading them before that, or in any other pop mode, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutSteps: ViewGroup
    private lateinit var buzzCircleProgressViewIcon: ImageView
    private lateinit var pedometerInProgressDescriptionIcon: ImageView
    private lateinit var buzzCircleProgressView: BuzzCircleProgressView
    private lateinit var pedometerStepCountDescription: TextView
    private lateinit var textStepCount: TextView
    private lateinit var pedometerInProgressDescription: TextView
    private lateinit var pedometerRewardableDescription: TextView
    private lateinit var pedometerDescription: ViewGroup
    private lateinit var pedometerInProgress: ViewGroup
    private lateinit var pedometerRewardable: ViewGroup
    private lateinit var pedometerDashboardBoundary: ImageView

    private fun bindPedometerHeader(context: Context, parent: ViewGroup, rootView: View) {
        // The header is inflated with parent only for layout params (attachToRoot is false). It is
        // attached to pedometerLayout further down instead.
        val headerView = LayoutInflater.from(context)
            .inflate(R.layout.bz_pop_view_pedometer_pop_header_view, parent, false)

        val pedometerLayout = rootView.findViewById<ViewGroup>(R.id.pedometerLayout)

        if (popConfig.popMode == PopConfig.PopMode.PEDOMETER_POP) {
            pedometerLayout.visibility = View.VISIBLE

            layoutSteps = headerView.findViewById(R.id.layoutSteps)
            layoutSteps.setOnClickListener {
                navigateToPedometerHistory()
            }

            pedometerStepCountDescription = headerView.findViewById(R.id.pedometerStepCountDescription)
            textStepCount = headerView.findViewById(R.id.textStepCount)
            textStepCount.text = BuzzAdPopPedometer.getStepCount().toString()

            buzzCircleProgressView = headerView.findViewById(R.id.buzzCircleProgressView)
            // Progress runs from 0 to maxProgress: with maxProgress 100 and progress 40, the view
            // sits at 40 of 100.
            buzzCircleProgressView.setProgressSettings(
                0,
                pedometerPopIconParams.maxProgress
            )
            buzzCircleProgressView.setProgress(pedometerPopIconParams.progress)

            buzzCircleProgressViewIcon = headerView.findViewById(R.id.buzzCircleProgressViewIcon)
            pedometerInProgressDescriptionIcon =
                headerView.findViewById(R.id.pedometerInProgressDescriptionIcon)

            pedometerDescription = headerView.findViewById(R.id.pedometerDescription)
            pedometerDescription.setOnClickListener {
                navigateToPedometer()
            }
            pedometerInProgress = headerView.findViewById(R.id.pedometerInProgress)
            pedometerRewardable = headerView.findViewById(R.id.pedometerRewardable)
            pedometerInProgressDescription =
                headerView.findViewById(R.id.pedometerInProgressDescription)
            pedometerRewardableDescription =
                headerView.findViewById(R.id.pedometerRewardableDescription)
            pedometerDashboardBoundary = headerView.findViewById(R.id.pedometerDashboardBoundary)
            pedometerLayout.addView(headerView)
            // This runs after every field above is bound, since it touches pedometerInProgress,
            // pedometerRewardable, buzzCircleProgressView and textStepCount. It also replaces the
            // step text set from getStepCount with pedometerPopIconParams.step.
            updatePedometerStat()

            // The header config is applied last, so its texts, colors and icons replace whatever
            // the inflated layout defines.
            applyPopHeaderConfig(rootView)

        } else {
            pedometerLayout.visibility = View.GONE
        }
    }

    private fun applyPopHeaderConfig(rootView: View) {
        // The mode check is repeated here so this method cannot reach unbound fields when called
        // in another mode.
        if (popConfig.popMode == PopConfig.PopMode.PEDOMETER_POP) {
            val context = rootView.context
            val popHeaderConfig = buildPopHeaderConfig(context)

            pedometerStepCountDescription.text = popHeaderConfig.stepCountDescription
            buzzCircleProgressView.setProgressColor(
                popHeaderConfig.progressChartColor,
                popHeaderConfig.progressChartGuideColor
            )
            buzzCircleProgressViewIcon.setImageResource(popHeaderConfig.progressIconResId)
            pedometerInProgressDescriptionIcon.setImageResource(popHeaderConfig.descriptionIconResId)
            pedometerInProgressDescription.text = popHeaderConfig.inProgressDescription
            pedometerRewardableDescription.text = popHeaderConfig.rewardableDescription
            pedometerDashboardBoundary.setImageResource(popHeaderConfig.dashboardBoundaryImageResId)
        }
    }

    /**
     * Subclasses override this to change the header's descriptions, progress colors and icons. The
     * default uses the builder's defaults for the given context.
     */
    open fun buildPopHeaderConfig(context: Context): PedometerPopHeaderConfig {
        return PedometerPopHeaderConfig.Builder(context).build();
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.bz_view_pop_pedometer_feed_header, parent, false)

        bindPedometerHeader(context, parent, rootView)
        return rootView
    }

    /**
     * This is a custom getter, so each read returns a new listener. All three events trigger the
     * same full refresh and ignore their arguments.
     */
    override val popPedometerHeaderEventListener: PopPedometerHeaderEventListener get() {
        return object : PopPedometerHeaderEventListener {
            override fun onStepChanged(step: Long) {
                updatePedometerStat()
            }

            override fun onMilestoneUpdated(milestones: List<Milestone>) {
                updatePedometerStat()
            }

            override fun onMilestoneReached(milestones: List<Milestone>) {
                updatePedometerStat()
            }
        }
    }

    fun updatePedometerStat() {
        // Exactly one of the in-progress and rewardable groups is visible. isRewardable true shows
        // the rewardable group and hides the in-progress one; false does the reverse.
        if (pedometerPopIconParams.isRewardable) {
            pedometerInProgress.visibility = View.GONE
            pedometerRewardable.visibility = View.VISIBLE
        } else {
            pedometerInProgress.visibility = View.VISIBLE
            pedometerRewardable.visibility = View.GONE
        }
        buzzCircleProgressView.setProgress(pedometerPopIconParams.progress)
        textStepCount.text = (pedometerPopIconParams.step).toString()
    }
}
