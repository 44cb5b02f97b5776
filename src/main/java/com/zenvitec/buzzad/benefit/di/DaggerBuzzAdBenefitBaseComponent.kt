package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.ad.data.repository.CpsCategoryRepositoryImpl
import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryRemoteDataSourceRetrofit_Factory
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource
import retrofit2.Retrofit

/**
 * The BuzzAdBenefitBaseComponent graph as dagger-compiler would generate it (BuzzAdBenefitBaseModule's
 * bindings; the core and the privacy event manager once per component). Written by hand:
 * dagger-compiler under kapt cannot read this build's Kotlin 2.3 class metadata.
 */
class DaggerBuzzAdBenefitBaseComponent private constructor(
    private val context: Context,
    private val appId: String,
    private val config: BuzzAdBenefitConfig,
    private val retrofit: Retrofit,
) : BuzzAdBenefitBaseComponent {

    private val core: BuzzAdBenefitCore by lazy { BuzzAdBenefitCore(context, appId) }

    private val privacyPolicyEventManager: PrivacyPolicyEventManager by lazy { PrivacyPolicyEventManager() }

    override fun inject(adsLoader: AdsLoader) {}

    override fun inject(articlesLoader: ArticlesLoader) {}

    override fun inject(buzzAdBenefitBase: BuzzAdBenefitBase) {
        buzzAdBenefitBase.config = config
        buzzAdBenefitBase.core = core
    }

    override fun inject(campaignEventDispatcher: CampaignEventDispatcher) {}

    override fun unitManager(): UnitManager = UnitManager()

    override fun privacyPolicyManager(): PrivacyPolicyManager = PrivacyPolicyManager(privacyPolicyUseCase())

    override fun privacyPolicyUseCase(): PrivacyPolicyUseCase = PrivacyPolicyUseCase(
        PrivacyPolicyRepositoryImpl(PrivacyPolicyLocalDataSource(BuzzAdBenefitBaseModule.provideDataStore(context, appId))),
        privacyPolicyEventManager
    )

    override fun baseRewardManager(): BaseRewardManager = BaseRewardManager(fetchBaseRewardUseCase())

    override fun fetchBaseRewardUseCase(): BaseRewardUseCase = BaseRewardUseCase(
        BaseRewardRepositoryImpl(
            BaseRewardDataSourceRetrofit(BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory.provideBaseRewardHttpClient(retrofit))
        )
    )

    override fun fetchCpsCategoryUseCase(): FetchCpsCategoryUseCase =
        FetchCpsCategoryUseCase(CpsCategoryRepositoryImpl(CpsCategoryRemoteDataSourceRetrofit_Factory.newInstance(retrofit)))

    override fun pointManager(): PointManager? = BuzzAdBenefitBaseModule_ProvidesPointManagerFactory.providesPointManager(core)

    private class Factory : BuzzAdBenefitBaseComponent.Factory {
        override fun create(context: Context, appId: String, config: BuzzAdBenefitConfig, retrofit: Retrofit): BuzzAdBenefitBaseComponent =
            DaggerBuzzAdBenefitBaseComponent(context, appId, config, retrofit)
    }

    companion object {
        @JvmStatic
        fun factory(): BuzzAdBenefitBaseComponent.Factory = Factory()
    }
}
