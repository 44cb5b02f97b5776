/*
 * Derives the pop icon's state from live pedometer data: progress toward the next open milestone
 * on a 0 to 10000 scale, and whether a reward is waiting. Each getter queries BuzzAdPopPedometer
 * again, so nothing is cached.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.pedometer.model.Milestone

class PedometerPopIconParams (
    val pedometerConfig: PedometerConfig
) {
    private val popIconMaxProgress = 10000

    val maxProgress: Int get() {
        return popIconMaxProgress
    }

    val milestones: List<Milestone> get() {
        return BuzzAdPopPedometer.getMilestones()
    }

    val step: Long get() {
        return BuzzAdPopPedometer.getStepCount()
    }

    val progress: Int get() {
        for (milestone in milestones) {
            if (!milestone.reached && !milestone.rewarded) {
                // For example, 2500 steps toward a 5000-step milestone gives 2500 / 5000 * 10000 =
                // 5000.
                return (step.toFloat() / milestone.step * popIconMaxProgress).toInt()
            }
        }

        // If every milestone is reached or rewarded, or there are none, progress is full.
        return popIconMaxProgress
    }

    val isRewardable: Boolean get() {
        return milestones.any { it.reached && !it.rewarded }
    }
}
