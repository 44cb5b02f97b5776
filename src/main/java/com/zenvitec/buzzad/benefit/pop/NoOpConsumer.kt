/*
 * An RxJava Consumer of BenefitSettings whose accept ignores the value, for subscribing without a
 * success handler.
 */
package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import io.reactivex.functions.Consumer

internal object NoOpConsumer : Consumer<BenefitSettings> {
    override fun accept(settings: BenefitSettings) {

    }
}
