/*
 * Base for pedometer message views that stores the latest step and milestone data, so the
 * inherited countdown updateView(remainSeconds) can redraw with that data.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.pedometer.model.Milestone

abstract class PopPedometerMessageView(context: Context) : PopMessageView(context) {
    private var currentStep: Long = 0
    private var targetMilestone: Milestone? = null
    private var rewardableMilestone: Milestone? = null

    fun setPedometerInfo(currentStep: Long, targetMilestone: Milestone?, rewardableMilestone: Milestone?) {
        this.currentStep = currentStep
        this.targetMilestone = targetMilestone
        this.rewardableMilestone = rewardableMilestone

        // The first draw passes the full duration as the remaining seconds, so the countdown
        // starts from its top value.
        updateView(currentStep, targetMilestone, rewardableMilestone, getDurationInSeconds())
    }

    override fun updateView(remainSeconds: Int) {
        updateView(currentStep, targetMilestone, rewardableMilestone, remainSeconds)
    }

    abstract fun updateView(currentStep: Long, targetMilestone: Milestone?, rewardableMilestone: Milestone?, remainSeconds: Int)
}
