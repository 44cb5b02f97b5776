/*
 * Declares the Dagger subcomponent for the pedometer screens, scoped to PedometerScope and built
 * from PedometerModule; a parent component creates it through the nested Factory, and then each
 * fragment or bottom sheet passes itself to the matching inject overload.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer.di

import com.zenvitec.buzzad.benefit.pop.di.PedometerScope
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet
import dagger.Subcomponent

@PedometerScope
@Subcomponent(
    modules = [PedometerModule::class]
)
interface PedometerComponent {
    @Subcomponent.Factory
    interface Factory {
        fun create(): PedometerComponent
    }

    fun pedometerConfig(): PedometerConfig

    fun inject(pedometerFragment: PedometerFragment)
    fun inject(pedometerHistoryFragment: PedometerHistoryFragment)
    fun inject(pedometerRewardBottomSheet: PedometerRewardBottomSheet)
}
