/*
 * Builds the pop feature's Dagger graph from PopModule and the values passed to its factory. It
 * hands out use cases, the privacy manager, PopConfig, BuzzAdPop and factories for the Potto and
 * pedometer subcomponents. It also injects members into pop activities, the receiver and the
 * header adapters. A caller creates it once through Factory.create, then either asks it for
 * objects or passes existing instances to inject. Bindings scoped with @BuzzAdBenefitScope are
 * shared within one component instance.
 */
package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.pop.BuzzAdInAppPopUseCase
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.dagger.base.qualifier.AppId

import dagger.BindsInstance
import dagger.Component

import retrofit2.Retrofit

@BuzzAdBenefitScope
@Component(modules = [PopModule::class])
interface PopComponent {

    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance context: Context,
            @BindsInstance @PopUnitId unitId: String,
            @BindsInstance @AppId appId: String,
            @BindsInstance popConfig: PopConfig,
            @BindsInstance buzzAdBenefitConfig: BuzzAdBenefitConfig,
            @BindsInstance privacyPolicyUseCase: PrivacyPolicyUseCase,
            @BindsInstance feedConfig: FeedConfig,
            @BindsInstance feedHandler: FeedHandler,
            @BindsInstance retrofit: Retrofit,
        ): PopComponent
    }

    fun privacyPolicyManager(): PrivacyPolicyManager

    fun buzzAdInAppPopUseCase(): BuzzAdInAppPopUseCase

    fun showPopUseCase(): ShowPopUseCase

    /**
     * These factories can be exposed because PopModule lists both components as subcomponents, and
     * each subcomponent created through them sees this component's bindings.
     */
    fun pottoComponent(): PottoComponent.Factory

    fun pedometerComponent(): PedometerComponent.Factory

    fun popConfig(): PopConfig

    fun inject(buzzAdPop: BuzzAdPop)

    fun buzzAdPop(): BuzzAdPop

    fun inject(popContentActivity: PopContentActivity)

    fun inject(popNotificationReceiver: PopNotificationReceiver)

    fun inject(optInAndShowPopActivity: OptInAndShowPopActivity)

    fun inject(defaultPopHeaderViewAdapter: DefaultPopHeaderViewAdapter)
    fun inject(pedometerPopHeaderViewAdapter: PedometerPopHeaderViewAdapter)
}
