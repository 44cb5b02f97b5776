package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdInAppPopUseCase
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop_Factory
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop_MembersInjector
import com.zenvitec.buzzad.benefit.pop.DefaultPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.PedometerPopHeaderViewAdapter
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.PopContentActivity_MembersInjector
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver
import com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver_MembersInjector
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.application.ShowPopUseCase
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.data.repository.CustomPreviewMessageRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.InAppPopStateRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageConfigLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.InAppPopStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.InAppPopStateUseCase
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheetViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerComponent
import com.zenvitec.buzzad.benefit.pop.pedometer.di.PedometerModule
import com.zenvitec.buzzad.benefit.pop.policy.PopIntervalPolicy
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment_MembersInjector
import com.zenvitec.buzzad.benefit.pop.potto.PottoStateUseCase
import com.zenvitec.buzzad.benefit.pop.potto.PottoViewModel
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoModule
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lottery.LotteryUseCase
import com.zenvitec.lottery.data.LotteryMapper
import com.zenvitec.lottery.data.LotteryRemoteDataSource
import com.zenvitec.lottery.data.LotteryRepositoryImpl
import com.zenvitec.lottery.di.LotteryModule
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * The Pop graph (PopComponent with PopModule, and its Potto and pedometer subcomponents), written
 * by hand as dagger-compiler would generate it: dagger-compiler under kapt cannot read Kotlin 2.3
 * metadata. No binding of the graph is scoped, so each request builds its object anew.
 */
class DaggerPopComponent private constructor(
    private val context: Context,
    private val unitId: String,
    private val appId: String,
    private val popConfig: PopConfig,
    private val buzzAdBenefitConfig: BuzzAdBenefitConfig,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
    private val feedConfig: FeedConfig,
    private val feedHandler: FeedHandler,
    private val retrofit: Retrofit,
) : PopComponent {
    private val popModule = PopModule()

    private fun dataStore(): DataStore = popModule.provideDataStore(context, appId)

    private fun popRemoteConfig(): PopRemoteConfig = popModule.providePopRemoteConfig()

    private fun popEventTracker() = PopEventTracker(unitId)

    private fun customPreviewMessageUseCase() = CustomPreviewMessageUseCase(
        unitId,
        CustomPreviewMessageRepositoryImpl(
            CustomPreviewMessageConfigRemoteDataSource(popModule.provideCustomPreviewMessageHttpClient(retrofit)),
            CustomPreviewMessageStateLocalDataSource(dataStore()),
            CustomPreviewMessageConfigLocalDataSource(dataStore()),
            popRemoteConfig(),
        ),
    )

    private fun tutorialUseCase() = TutorialUseCase(TutorialRepositoryImpl(TutorialStateLocalDataSource(dataStore()), popRemoteConfig()))

    private fun buzzAdPopOptInManager() = BuzzAdPopOptInManager(dataStore())

    private fun pedometerStateUseCase() = PedometerStateUseCase(dataStore())

    private fun pottoStateUseCase() = PottoStateUseCase(dataStore())

    override fun privacyPolicyManager() = PrivacyPolicyManager(privacyPolicyUseCase)

    override fun buzzAdInAppPopUseCase() =
        BuzzAdInAppPopUseCase(InAppPopStateUseCase(InAppPopStateRepositoryImpl(InAppPopStateLocalDataSource(dataStore()))), unitId)

    override fun showPopUseCase() = ShowPopUseCase(
        context, unitId, feedHandler, dataStore(), popConfig, customPreviewMessageUseCase(),
        PopIntervalPolicy(dataStore(), popRemoteConfig(), popConfig), privacyPolicyUseCase,
    )

    override fun pottoComponent() = object : PottoComponent.Factory {
        override fun create(): PottoComponent = PottoComponentImpl()
    }

    override fun pedometerComponent() = object : PedometerComponent.Factory {
        override fun create(): PedometerComponent = PedometerComponentImpl()
    }

    override fun popConfig() = popConfig

    override fun inject(buzzAdPop: BuzzAdPop) {
        BuzzAdPop_MembersInjector.injectAppId(buzzAdPop, appId)
        BuzzAdPop_MembersInjector.injectPopConfig(buzzAdPop, popConfig)
        BuzzAdPop_MembersInjector.injectFeedHandler(buzzAdPop, feedHandler)
        BuzzAdPop_MembersInjector.injectDataStore(buzzAdPop, dataStore())
        BuzzAdPop_MembersInjector.injectCustomPreviewMessageUseCase(buzzAdPop, customPreviewMessageUseCase())
        BuzzAdPop_MembersInjector.injectTutorialUseCase(buzzAdPop, tutorialUseCase())
        BuzzAdPop_MembersInjector.injectBuzzAdPopOptInManager(buzzAdPop, buzzAdPopOptInManager())
    }

    override fun buzzAdPop(): BuzzAdPop = BuzzAdPop_Factory.newInstance(
        context, appId, popConfig, dataStore(), feedHandler, customPreviewMessageUseCase(), tutorialUseCase(),
        showPopUseCase(), buzzAdPopOptInManager(),
    )

    override fun inject(popContentActivity: PopContentActivity) {
        PopContentActivity_MembersInjector.injectPopConfig(popContentActivity, popConfig)
        PopContentActivity_MembersInjector.injectPedometerStateUseCase(popContentActivity, pedometerStateUseCase())
        PopContentActivity_MembersInjector.injectPottoStateUseCase(popContentActivity, pottoStateUseCase())
        PopContentActivity_MembersInjector.injectPopUnitId(popContentActivity, unitId)
        PopContentActivity_MembersInjector.injectPopEventTracker(popContentActivity, popEventTracker())
    }

    override fun inject(popNotificationReceiver: PopNotificationReceiver) {
        PopNotificationReceiver_MembersInjector.injectPopEventTracker(popNotificationReceiver, popEventTracker())
    }

    override fun inject(optInAndShowPopActivity: OptInAndShowPopActivity) {
        optInAndShowPopActivity.buzzAdPop = buzzAdPop()
    }

    override fun inject(defaultPopHeaderViewAdapter: DefaultPopHeaderViewAdapter) {
        defaultPopHeaderViewAdapter.popConfig = popConfig
        defaultPopHeaderViewAdapter.popRemoteConfig = popRemoteConfig()
    }

    override fun inject(pedometerPopHeaderViewAdapter: PedometerPopHeaderViewAdapter) {
        pedometerPopHeaderViewAdapter.popConfig = popConfig
    }

    private inner class PottoComponentImpl : PottoComponent {
        private fun viewModelFactory(): ViewModelFactory {
            val pottoConfig = PottoModule.providePottoConfig(unitId, buzzAdBenefitConfig)
            val lotteryApi = LotteryModule.provideLotteryServiceApi(PottoModule.provideLotteryRetrofit(context))
            val creators = mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                PottoViewModel::class.java to Provider {
                    PottoViewModel(
                        pottoConfig,
                        LotteryUseCase(LotteryRepositoryImpl(LotteryRemoteDataSource(lotteryApi, LotteryMapper()))),
                        pottoStateUseCase(),
                        PottoMapper(context),
                        PottoModule.providePottoAdLoader(pottoConfig),
                        unitId,
                    )
                },
            )
            return ViewModelFactory(creators)
        }

        override fun inject(fragment: PottoFragment) {
            PottoFragment_MembersInjector.injectPopEventTracker(fragment, popEventTracker())
            PottoFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactory())
            PottoFragment_MembersInjector.injectPopFeedbackHandler(fragment, popModule.providePopFeedbackHandler(popConfig))
        }
    }

    private inner class PedometerComponentImpl : PedometerComponent {
        override fun pedometerConfig(): PedometerConfig = PedometerModule.providePedometerConfig(unitId)

        private fun viewModelFactory(): ViewModelFactory {
            val creators = mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                PedometerHistoryViewModel::class.java to Provider {
                    PedometerHistoryViewModel(pedometerConfig(), popEventTracker(), unitId).also {
                        it.pedometerStateUseCase = pedometerStateUseCase()
                    }
                },
                PedometerRewardBottomSheetViewModel::class.java to Provider { PedometerRewardBottomSheetViewModel(pedometerConfig()) },
                PedometerViewModel::class.java to Provider {
                    PedometerViewModel(pedometerConfig(), popEventTracker(), unitId).also {
                        it.pedometerStateUseCase = pedometerStateUseCase()
                    }
                },
            )
            return ViewModelFactory(creators)
        }

        override fun inject(pedometerFragment: PedometerFragment) {
            pedometerFragment.viewModelFactory = viewModelFactory()
            pedometerFragment.popConfig = popConfig
            pedometerFragment.pedometerConfig = pedometerConfig()
        }

        override fun inject(pedometerHistoryFragment: PedometerHistoryFragment) {
            pedometerHistoryFragment.pedometerConfig = pedometerConfig()
            pedometerHistoryFragment.popConfig = popConfig
            pedometerHistoryFragment.viewModelFactory = viewModelFactory()
        }

        override fun inject(pedometerRewardBottomSheet: PedometerRewardBottomSheet) {
            pedometerRewardBottomSheet.viewModelFactory = viewModelFactory()
            pedometerRewardBottomSheet.pedometerConfig = pedometerConfig()
        }
    }

    private class Factory : PopComponent.Factory {
        override fun create(
            context: Context,
            unitId: String,
            appId: String,
            popConfig: PopConfig,
            buzzAdBenefitConfig: BuzzAdBenefitConfig,
            privacyPolicyUseCase: PrivacyPolicyUseCase,
            feedConfig: FeedConfig,
            feedHandler: FeedHandler,
            retrofit: Retrofit,
        ): PopComponent = DaggerPopComponent(
            context, unitId, appId, popConfig, buzzAdBenefitConfig, privacyPolicyUseCase, feedConfig, feedHandler, retrofit,
        )
    }

    companion object {
        @JvmStatic
        fun factory(): PopComponent.Factory = Factory()
    }
}
