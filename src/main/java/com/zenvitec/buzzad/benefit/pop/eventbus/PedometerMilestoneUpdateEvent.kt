/*
 * Event on the RxEvent bus carrying an updated list of pedometer milestones for subscribers.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent
import androidx.annotation.RestrictTo

import com.zenvitec.pedometer.model.Milestone

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PedometerMilestoneUpdateEvent(val milestones: List<Milestone>) : RxEvent()
