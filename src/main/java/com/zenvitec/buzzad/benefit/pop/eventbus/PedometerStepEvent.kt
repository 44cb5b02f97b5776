/*
 * Event on the RxEvent bus carrying a pedometer step count as a Long.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import androidx.annotation.RestrictTo

import com.zenvitec.lib.rxbus.RxEvent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class PedometerStepEvent(val count: Long) : RxEvent()
