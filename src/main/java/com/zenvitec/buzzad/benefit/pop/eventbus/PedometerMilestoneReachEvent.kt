/*
 * Event posted on the RxEvent bus carrying the list of pedometer milestones reported as reached.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent
import androidx.annotation.RestrictTo

import com.zenvitec.pedometer.model.Milestone

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PedometerMilestoneReachEvent(
    val milestones: List<Milestone>
) : RxEvent()
