/*
 * Stores the Calendar weekday on which a milestone was reached and compares it with today's
 * weekday to decide whether to show a notification dot.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import com.zenvitec.buzzad.benefit.core.io.DataStore

import java.util.Calendar

import javax.inject.Inject

class PedometerStateUseCase @Inject constructor(val dataStore: DataStore) {
  val dayOfWeek: Int
    get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

  val milestoneReachDayOfWeek: Int
    get() = dataStore.get(KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK, Int::class.java) ?: -1


  fun clearMilestoneReachDayOfWeek() {
    dataStore.delete(KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK)
  }

  fun saveMilestoneReachDayOfWeek() {
    dataStore.set(KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK, dayOfWeek)
  }

  fun shouldShowNotificationDot(): Boolean {
    val reachDayOfWeek = milestoneReachDayOfWeek
    // Example: saved on Calendar.MONDAY (2) and read on a Monday returns true. Only the weekday is
    // compared, so any later Monday also matches until the value is cleared.
    return reachDayOfWeek != -1 && reachDayOfWeek == dayOfWeek
  }

  companion object {
    val KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK = "com.zenvitec.buzzad.benefit.pop.pedometer.KEY_PEDOMETER_MILESTONE_REACH_DAY_OF_WEEK"
  }
}
