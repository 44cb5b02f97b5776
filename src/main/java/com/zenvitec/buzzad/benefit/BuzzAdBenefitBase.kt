/*
 * Keeps one process-wide BuzzAdBenefitBase that holds an injection component, fills its config and
 * core fields from that component when it is built, and offers a launcher that can be swapped.
 * init must run before getInstance, which throws otherwise. Any later init call is ignored, so the
 * first component passed in stays in use.
 */
package com.zenvitec.buzzad.benefit

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher
import com.zenvitec.buzzad.benefit.presentation.Launcher
import javax.inject.Inject

class BuzzAdBenefitBase(val benefitBaseComponent: BuzzAdBenefitBaseComponent) {

    companion object {
        @JvmField
        var instance: BuzzAdBenefitBase? = null

        @JvmStatic
        fun getInstance(): BuzzAdBenefitBase {
            return instance ?: throw IllegalStateException("BuzzAdBenefitBase is not initialized")
        }

        @JvmStatic
        fun init(buzzAdBenefitBaseComponent: BuzzAdBenefitBaseComponent) {
            if (instance == null) {
                instance = BuzzAdBenefitBase(buzzAdBenefitBaseComponent)
            }
        }
    }

    @Inject
    lateinit var config: BuzzAdBenefitConfig

    @Inject
    lateinit var core: BuzzAdBenefitCore

    var launcher: Launcher = DefaultLauncher()

    init {
        // Injection runs inside the constructor, so config and core are set before init stores the
        // instance.
        benefitBaseComponent.inject(this)
    }
}
