package com.zenvitec.buzzad.benefit

import android.app.Application
import android.content.Context
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.application.DailyActiveUserCollector
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitModule_ProvideBaseComponentFactory
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitModule_ProvideOptInAndShowCommandFactory
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.di.DaggerFeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.DaggerPopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.buzzad.benefit.pop.di.PopModule
import com.zenvitec.dagger.base.Injection

/**
 * The started SDK: the reward server's requests read their headers (app id, session token) from
 * its core. Start it once with init(); later calls keep the first instance. It is the provider of
 * the feed's component and of the Pop's component (under "BuzzAdBenefit" in Injection's provider
 * map), which the feed screen, its navigation command and BuzzAdPop ask for. The feed's Pop button
 * opts in to the config's Pop unit through the Pop's own store.
 */
class BuzzAdBenefit private constructor(val core: BuzzAdBenefitCore) : FeedComponentProvider, PopComponentProvider {

    /** A component for the unit's feed, over the started SDK's base component. */
    override fun getFeedComponent(feedConfig: FeedConfig): FeedComponent {
        val base = BuzzAdBenefitBase.getInstance()
        val component = base.benefitBaseComponent
        return DaggerFeedComponent.factory().create(
            core.applicationContext, core.appId, feedConfig.unitId, feedConfig, base.config,
            component.privacyPolicyUseCase(), core.retrofit, component.unitManager(),
            BuzzAdBenefitModule_ProvideOptInAndShowCommandFactory.provideOptInAndShowCommand(
                PopModule().provideDataStore(core.applicationContext, core.appId)
            )
        )
    }

    /** The unit must have a FeedConfig in the SDK's config. */
    override fun getFeedComponent(context: Context, unitId: String): FeedComponent =
        getFeedComponent(
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, FeedConfig::class.java)
                ?: throw IllegalArgumentException("No feed config for unit $unitId")
        )

    /** A component for the Pop unit, with the feed handler of the feed its PopConfig builds. */
    override fun getPopComponent(context: Context, unitId: String): PopComponent {
        val base = BuzzAdBenefitBase.getInstance()
        val popConfig = base.config.getUnitConfig(unitId, PopConfig::class.java)
            ?: throw IllegalArgumentException("No pop config for unit $unitId")
        val feedConfig = popConfig.buildFeedConfig(context)
        return DaggerPopComponent.factory().create(
            context, unitId, core.appId, popConfig, base.config, base.benefitBaseComponent.privacyPolicyUseCase(),
            feedConfig, getFeedComponent(feedConfig).feedHandler(), core.retrofit
        )
    }

    companion object {
        private var instance: BuzzAdBenefit? = null

        @JvmStatic
        fun init(context: Context, appId: String) {
            init(context, BuzzAdBenefitConfig.Builder(appId).build())
        }

        /**
         * Builds the SDK's base (BuzzAdBenefitBase with its component) from the config, counts the
         * app's resumed screens in the event log (DailyActiveUserCollector), then tells each unit
         * that the SDK is started.
         */
        @JvmStatic
        fun init(context: Context, config: BuzzAdBenefitConfig) {
            if (instance == null) {
                val appContext = context.applicationContext
                BuzzAdBenefitBase.init(
                    BuzzAdBenefitModule_ProvideBaseComponentFactory.provideBaseComponent(
                        appContext, config.appId, config, BuzzAdBenefitCore.buildRetrofit(appContext)
                    )
                )
                instance = BuzzAdBenefit(BuzzAdBenefitBase.getInstance().core)
                Injection.providerMap["BuzzAdBenefit"] = instance!!
                (appContext as? Application)?.registerActivityLifecycleCallbacks(DailyActiveUserCollector())
                config.unitConfigs.forEach { it.onInitialized(appContext) }
            }
        }

        @JvmStatic
        fun getInstance(): BuzzAdBenefit {
            return instance ?: throw IllegalStateException("BuzzAdBenefit is not initialized")
        }
    }
}
