package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitModule_ProvideBaseComponentFactory

/**
 * The started SDK: the reward server's requests read their headers (app id, session token) from
 * its core. Start it once with init(); later calls keep the first instance.
 */
class BuzzAdBenefit private constructor(val core: BuzzAdBenefitCore) {

    companion object {
        private var instance: BuzzAdBenefit? = null

        @JvmStatic
        fun init(context: Context, appId: String) {
            init(context, BuzzAdBenefitConfig.Builder(appId).build())
        }

        /**
         * Builds the SDK's base (BuzzAdBenefitBase with its component) from the config, then tells
         * each unit that the SDK is started.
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
                config.unitConfigs.forEach { it.onInitialized(appContext) }
            }
        }

        @JvmStatic
        fun getInstance(): BuzzAdBenefit {
            return instance ?: throw IllegalStateException("BuzzAdBenefit is not initialized")
        }
    }
}
