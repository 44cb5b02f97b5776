package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore

/**
 * The started SDK: the reward server's requests read their headers (app id, session token) from
 * its core. Start it once with init(); later calls keep the first instance.
 */
class BuzzAdBenefit private constructor(val core: BuzzAdBenefitCore) {

    companion object {
        private var instance: BuzzAdBenefit? = null

        @JvmStatic
        fun init(context: Context, appId: String) {
            if (instance == null) {
                instance = BuzzAdBenefit(BuzzAdBenefitCore(context, appId))
            }
        }

        @JvmStatic
        fun getInstance(): BuzzAdBenefit {
            return instance ?: throw IllegalStateException("BuzzAdBenefit is not initialized")
        }
    }
}
