/*
 * Defines the Dagger component for the benefit base graph, scoped to BuzzAdBenefitScope and built
 * from BuzzAdBenefitBaseModule. Callers create it through Factory with the objects the providers
 * need. It then fills injected fields on the four classes given to inject, and exposes managers
 * and use cases directly.
 */
package com.zenvitec.buzzad.benefit.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import dagger.BindsInstance
import dagger.Component
import retrofit2.Retrofit

@BuzzAdBenefitScope
@Component(modules = [BuzzAdBenefitBaseModule::class])
interface BuzzAdBenefitBaseComponent {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context,
                   @BindsInstance @AppId appId: String,
                   @BindsInstance config: BuzzAdBenefitConfig,
                   @BindsInstance retrofit: Retrofit): BuzzAdBenefitBaseComponent
    }

    fun inject(adsLoader: AdsLoader)
    fun inject(articlesLoader: ArticlesLoader)
    fun inject(buzzAdBenefitBase: BuzzAdBenefitBase)
    fun inject(campaignEventDispatcher: CampaignEventDispatcher)

    fun unitManager(): UnitManager
    fun privacyPolicyManager(): PrivacyPolicyManager
    fun privacyPolicyUseCase(): PrivacyPolicyUseCase

    fun baseRewardManager(): BaseRewardManager
    fun fetchBaseRewardUseCase(): BaseRewardUseCase
    fun fetchCpsCategoryUseCase(): FetchCpsCategoryUseCase

    /**
     * Nullable because its provider returns null without an auth token; unscoped, so each call
     * re-checks the token.
     */
    fun pointManager(): PointManager?
}
