/*
 * Supplies the Potto dependencies. It provides a lottery Retrofit built on the core lottery URL
 * and a PottoConfig read from the pop unit's config. It also provides a NativeAdLoader built from
 * that config's unitId, and binds PottoViewModel into the ViewModel map. No provider has a scope
 * annotation, so each injection calls the provider again.
 */
package com.zenvitec.buzzad.benefit.pop.potto.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.network.RetrofitFactory
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.dagger.base.ViewModelKey
import com.zenvitec.lottery.di.LotteryHttpClient
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel
import retrofit2.Retrofit

@Module(includes = [PottoModule.PottoBindingModule::class])
object PottoModule {

    @Provides
    @LotteryHttpClient
    fun provideLotteryRetrofit(context: Context): Retrofit {
        // The lottery URL is read from BuzzAdBenefitCore each time a Retrofit is provided.
        val baseURL = BuzzAdBenefitCore.getLotteryUrl()
        return RetrofitFactory.create(context, baseURL)
    }

    @PottoAdLoader
    @Provides
    fun providePottoAdLoader(pottoConfig: PottoConfig): NativeAdLoader {
        return NativeAdLoader(pottoConfig.unitId)
    }

    @Provides
    fun providePottoConfig(@PopUnitId popUnitId: String, config: BuzzAdBenefitConfig): PottoConfig {
        // If the pop unit has no PopConfig, getUnitConfig yields null. If its pottoConfig is null,
        // the chain is also null. Either case reaches the throw.
        return config
            .getUnitConfig(unitId = popUnitId, hasUnitConfig = PopConfig::class.java)?.pottoConfig
            ?: throw IllegalStateException("Add PopConfig to BuzzAdBenefit and potto unit id must not be null to use Potto module")
    }

    @Module
    internal abstract class PottoBindingModule {

        /**
         * Adds PottoViewModel to the ViewModel map multibinding, keyed by PottoViewModel's class.
         */
        @Binds
        @IntoMap
        @ViewModelKey(PottoViewModel::class)
        abstract fun providePottoViewModel(pottoViewModel: PottoViewModel): ViewModel
    }
}
