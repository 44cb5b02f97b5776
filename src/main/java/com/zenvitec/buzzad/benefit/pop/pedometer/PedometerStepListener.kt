package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer

/** Hands each step count of the pedometer to the Pop screens (PedometerStepEvent). */
internal class PedometerStepListener(context: Context) : BuzzPedometer.OnStepListener {
    override fun onStep(count: Long) {
        RxBus.publish(PedometerStepEvent(count))
    }
}
