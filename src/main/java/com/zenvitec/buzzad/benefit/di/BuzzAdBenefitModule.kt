package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopCommand
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** The started SDK's bindings: its base component, built from the app id, the config and the server's Retrofit. */
@Module
object BuzzAdBenefitModule {

    @Provides
    fun provideBaseComponent(context: Context, appId: String, config: BuzzAdBenefitConfig, httpClient: Retrofit): BuzzAdBenefitBaseComponent =
        DaggerBuzzAdBenefitBaseComponent.factory().create(context, appId, config, httpClient)

    @Provides
    fun provideBaseRewardHttpClient(httpClient: Retrofit): BaseRewardServiceApi =
        httpClient.create(BaseRewardServiceApi::class.java)

    /** The feed's Pop button: opts in to the config's Pop unit and shows it; none without a Pop unit. */
    @Provides
    fun provideOptInAndShowCommand(dataStore: DataStore): OptInAndShowCommand? =
        BuzzAdBenefitBase.getInstance().config.unitConfigs.filterIsInstance<PopConfig>().firstOrNull()
            ?.let { OptInAndShowPopCommand(it.unitId, dataStore) }
}
