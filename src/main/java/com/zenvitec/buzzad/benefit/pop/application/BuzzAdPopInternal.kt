/*
 * Holds the pop dependency graph for the whole process. setComponent must be called before any
 * getter, because the getters read the lateinit popComponent, and reading it uninitialized throws.
 * The pedometer and potto subcomponents are built from it on first request and then cached.
 */
package com.zenvitec.buzzad.benefit.pop.application

import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import kotlin.jvm.JvmStatic

object BuzzAdPopInternal {

    private lateinit var popComponent: PopComponent
    private var pedometerComponent: PedometerComponent? = null

    private lateinit var pottoComponent: PottoComponent

    @JvmStatic
    fun getComponent(): PopComponent {
        return popComponent
    }

    @JvmStatic
    fun getPedometerComponent(): PedometerComponent {
        if (pedometerComponent == null) {
            // Built once and reused, so a later setComponent does not rebuild an existing
            // subcomponent.
            pedometerComponent = getComponent().pedometerComponent().create()
        }
        return pedometerComponent!!
    }

    @JvmStatic
    fun getPottoComponent(): PottoComponent {
        if (!::pottoComponent.isInitialized) {
            pottoComponent = getComponent().pottoComponent().create()
        }
        return pottoComponent
    }

    @JvmStatic
    fun setComponent(popComponent: PopComponent) {
        this.popComponent = popComponent
    }
}
