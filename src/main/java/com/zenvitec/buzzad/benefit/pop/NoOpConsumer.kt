package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import g.b.w0.g_2

/**
 * Ignores the value, because update() stores the settings in an earlier callback.
 */
internal object NoOpConsumer : g_2<BenefitSettings> {
    override fun a(settings: BenefitSettings) {

    }
}
