package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.pedometer.model.Milestone

class PedometerPopIconParams (
    val pedometerConfig: PedometerConfig
) {
    private val popIconMaxProgress = 10000

    fun getMaxProgress(): Int {
        return popIconMaxProgress
    }

    fun getMilestones(): List<Milestone> {
        return BuzzAdPopPedometer.getMilestones()
    }

    fun getStep(): Long {
        return BuzzAdPopPedometer.getStepCount()
    }

    /**
     * Scales progress toward the next unreached milestone onto 0..10000. For example, 2500 of 5000
     * steps gives 5000. With no such milestone it returns the maximum.
     */
    fun getProgress(): Int {
        for (milestone in getMilestones()) {
            if (!milestone.reached && !milestone.rewarded) {
                return (getStep().toFloat() / milestone.step * popIconMaxProgress).toInt()
            }
        }

        return popIconMaxProgress
    }

    fun isRewardable(): Boolean {
        return getMilestones().any { it.reached && !it.rewarded }
    }
}
