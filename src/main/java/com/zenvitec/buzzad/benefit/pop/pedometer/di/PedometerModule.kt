/*
 * Supplies pedometer dependencies to PedometerComponent: the PedometerConfig read from the Pop
 * unit's configuration, plus three ViewModel bindings collected into a map keyed by ViewModel
 * class. The nested abstract module is pulled in through includes because @Binds methods must be
 * abstract, while the provider here lives in an object.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer.di

import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheetViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel
import com.zenvitec.dagger.base.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module(
    includes = [PedometerModule.PedometerBindingModule::class]
)
object PedometerModule {

    @Provides
    fun providePedometerConfig(@PopUnitId popUnitId: String): PedometerConfig {
        // Looks up the PopConfig registered under the injected unit id and returns its
        // pedometerConfig; if no such unit config exists or its pedometerConfig is null, injection
        // fails with IllegalStateException.
        return BuzzAdBenefitBase.getInstance().config.getUnitConfig(
            popUnitId,
            PopConfig::class.java
        )?.pedometerConfig
            ?: throw IllegalStateException("Add PopConfig to BuzzAdBenefit and pedometer unit id must not be null to use Pedometer module")
    }


    @Module
    abstract class PedometerBindingModule {
        @Binds
        @IntoMap
        @ViewModelKey(PedometerHistoryViewModel::class)
        abstract fun providePedometerHistoryViewModel(pedometerHistoryViewModel: PedometerHistoryViewModel): ViewModel


        @Binds
        @IntoMap
        @ViewModelKey(PedometerRewardBottomSheetViewModel::class)
        abstract fun providePedometerRewardBottomSheetViewModel(pedometerRewardBottomSheetViewModel: PedometerRewardBottomSheetViewModel): ViewModel


        @Binds
        @IntoMap
        @ViewModelKey(PedometerViewModel::class)
        abstract fun providePedometerViewModel(pedometerViewModel: PedometerViewModel): ViewModel
    }
}
